/*
 * Serializable, read-only record of one glucose reading: its value, the time it was taken, the
 * data source and a remark. monitorId is a public field.
 */
package com.fenvenix.shortcake_sf_doctor.viewbean;

import java.io.Serializable;
import java.util.Date;

/**
 * 血糖监测记录
 */
public class SelfMonitorBean implements Serializable {
	public String monitorId;
	/**
	 * A boxed Double, so a reading with no value is null.
	 */
	private Double monitorData;
	private Date monitorTime;
	private String dataSource;
	private String remark;
	private static final long serialVersionUID = 1L;

	public Double getMonitorData() {
		return monitorData;
	}

	public Date getMonitorTime() {
		return monitorTime;
	}

	public String getDataSource() {
		return dataSource;
	}

	public String getRemark() {
		return remark;
	}
}
