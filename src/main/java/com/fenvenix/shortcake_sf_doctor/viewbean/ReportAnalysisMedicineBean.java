/*
 * Holds one medication usage row for a report: the date, the medicine name and the times, all as
 * strings. It is built either all at once by the three-argument constructor or empty and then
 * filled through the setters.
 */
package com.fenvenix.shortcake_sf_doctor.viewbean;

/**
 * 报告分析-用药情况bean
 * */
public class ReportAnalysisMedicineBean {

	private String useMedicineDate;
	private String medicineName;
	private String medicineTimes;

	
	public ReportAnalysisMedicineBean(String useMedicineDate,
			String medicineName, String medicineTimes) {
		super();
		this.useMedicineDate = useMedicineDate;
		this.medicineName = medicineName;
		this.medicineTimes = medicineTimes;
	}

	public String getUseMedicineDate() {
		return useMedicineDate;
	}


	public void setUseMedicineDate(String useMedicineDate) {
		this.useMedicineDate = useMedicineDate;
	}


	public String getMedicineName() {
		return medicineName;
	}


	public void setMedicineName(String medicineName) {
		this.medicineName = medicineName;
	}


	public String getMedicineTimes() {
		return medicineTimes;
	}


	public void setMedicineTimes(String medicineTimes) {
		this.medicineTimes = medicineTimes;
	}


	/**
	 * Leaves all three fields null, so callers must set them before reading.
	 */
	public ReportAnalysisMedicineBean() {
	}
	
	
}
