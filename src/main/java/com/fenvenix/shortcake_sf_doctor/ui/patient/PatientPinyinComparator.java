/*
 * Orders PatientBean objects by their first pinyin character, placing "@" first and "#" last.
 */
package com.fenvenix.shortcake_sf_doctor.ui.patient;

import com.fenvenix.shortcake_sf_doctor.viewbean.PatientBean;

import java.util.Comparator;

/**
 * 按拼音首字母对患者进行排序的比较类
 *
 */
@SuppressWarnings("rawtypes")
public class PatientPinyinComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		// Because this is a raw Comparator, both arguments are cast to PatientBean, and any other
		// object throws ClassCastException.
		return compareBeans((PatientBean)o1, (PatientBean)o2);
	}

	/**
	 * Equal characters give 0. Otherwise "@" on the left or "#" on the right gives -1, the reverse
	 * gives 1, and plain string order decides the rest; for example, "A" against "#" gives -1.
	 */
	public int compareBeans(PatientBean o1, PatientBean o2) {
		int result = 0;

		if (o1.getFirstPYCharacter().equals(o2.getFirstPYCharacter())) {
			result = 0;
		} else if (o1.getFirstPYCharacter().equals("@")
				|| o2.getFirstPYCharacter().equals("#")) {
			result = -1;
		} else if (o1.getFirstPYCharacter().equals("#")
				|| o2.getFirstPYCharacter().equals("@")){
			result = 1;
		}
		else{
			result = o1.getFirstPYCharacter().compareTo(o2.getFirstPYCharacter());
		}

		return result;
	}

}
