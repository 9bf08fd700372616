/*
 * Holds one record entry: an int recordType plus string fields for description, entry name and
 * date, drug, assessment, peak flow, data and diagnosis. All getters return their fields as stored
 * and all setters assign directly, with no defaults for null.
 */
package com.fenvenix.shortcake_sf_doctor.viewbean;

/**
 * @note 病历
 */
public class Record {
	/**
	 * recordType is 0 until setRecordType runs, and nothing here limits its values.
	 */
	private int recordType;
	private String description;
	private String inputName;
	/**
	 * inputDate is a plain string; no date format is checked here.
	 */
	private String inputDate;
	/**
	 * The capitalised fields are assigned without "this." in their setters. This works because the
	 * parameter names start lower-case and so do not shadow the fields.
	 */
	private String DrugName;
	private String DrugDescription;
	private String AssessmentResults;
	private String AssessmentNotes;
	private String PeakFlow;
	private String data;
	private String diagnosis;
	
	
	public String getDiagnosis() {
		return diagnosis;
	}
	public void setDiagnosis(String diagnosis) {
		this.diagnosis = diagnosis;
	}
	public String getInputDate() {
		return inputDate;
	}
	public void setInputDate(String inputDate) {
		this.inputDate = inputDate;
	}
	public String getInputName() {
		return inputName;
	}
	public void setInputName(String inputName) {
		this.inputName = inputName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public String getDrugName() {
		return DrugName;
	}
	public void setDrugName(String drugName) {
		DrugName = drugName;
	}
	public String getDrugDescription() {
		return DrugDescription;
	}
	public void setDrugDescription(String drugDescription) {
		DrugDescription = drugDescription;
	}
	public String getAssessmentResults() {
		return AssessmentResults;
	}
	public void setAssessmentResults(String assessmentResults) {
		AssessmentResults = assessmentResults;
	}
	public String getAssessmentNotes() {
		return AssessmentNotes;
	}
	public void setAssessmentNotes(String assessmentNotes) {
		AssessmentNotes = assessmentNotes;
	}
	public String getPeakFlow() {
		return PeakFlow;
	}
	public void setPeakFlow(String peakFlow) {
		PeakFlow = peakFlow;
	}
	public int getRecordType() {
		return recordType;
	}
	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}
	
	
}
