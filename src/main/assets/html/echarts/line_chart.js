// Drawing shared by the line_*.html chart pages: each draws into <svg id="chart"> (viewBox 320 x 150),
// points from x 15 to 305 and from y 135 (zero) up by 125, day labels along the bottom.
var ns = "http://www.w3.org/2000/svg";

// Empties the chart and returns it.
function clearChart() {
  var svg = document.getElementById("chart");
  while (svg.firstChild) svg.removeChild(svg.firstChild);
  return svg;
}

// A day label centred under x.
function addLabel(svg, x, text) {
  var label = document.createElementNS(ns, "text");
  label.setAttribute("x", x);
  label.setAttribute("y", 147);
  label.setAttribute("text-anchor", "middle");
  label.textContent = text;
  svg.appendChild(label);
}

// A line through points ("x,y" each) in the given colour.
function addLine(svg, points, color) {
  var line = document.createElementNS(ns, "polyline");
  line.setAttribute("points", points.join(" "));
  line.setAttribute("fill", "none");
  line.setAttribute("stroke", color);
  line.setAttribute("stroke-width", "2");
  svg.appendChild(line);
}
