/*
 * Serializable, read-only record of one blood-pressure reading: the two values bpU and bpD, the
 * time it was taken and the data source.
 */
package com.fenvenix.shortcake_sf_doctor.viewbean;

import java.io.Serializable;
import java.util.Date;

/**
 * 血压监测记录
 */
public class SelfPressureBean implements Serializable {
	/**
	 * bpU and bpD are boxed Integers and may be null; unboxing them would then throw.
	 */
	private Integer bpU;
	private Integer bpD;
	private Date monitorTime;
	private String dataSource;
	private static final long serialVersionUID = 1L;

	public Integer getBpU() {
		return bpU;
	}

	public Integer getBpD() {
		return bpD;
	}

	public Date getMonitorTime() {
		return monitorTime;
	}

	public String getDataSource() {
		return dataSource;
	}
}
