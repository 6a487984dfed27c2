/*
 * Pins one example per branch of transSensorNameToIndex. "C1" gives its last digit 1 plus 2, so 3.
 * TEMP found after the first character gives 1. Any other id, including one that starts with TEMP,
 * gives 2.
 */
package com.cydavik.polaris.plugins.pdu.netbotz;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EnvMeterUtilTest {

	@Test
	void sensorIdsTranslateToIndexes() {
		EnvMeterUtil util = new EnvMeterUtil();
		assertEquals(3, util.transSensorNameToIndex("C1"), "a last digit + 2");
		assertEquals(1, util.transSensorNameToIndex("nbHawkEnc_1_TEMP"), "TEMP after the first character");
		assertEquals(2, util.transSensorNameToIndex("nbHawkEnc_1_HUMI"), "anything else");
		assertEquals(2, util.transSensorNameToIndex("TEMP1X"), "TEMP at the start counts as anything else");
	}
}
