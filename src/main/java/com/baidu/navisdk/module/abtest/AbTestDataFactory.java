/*
 * Maps a numeric type code to a new AB test data object around the given context: code 1 gives
 * event data, code 2 gives action data, and any other code returns null.
 */
package com.baidu.navisdk.module.abtest;

import com.baidu.navisdk.module.abtest.model.AbTestActionData;
import com.baidu.navisdk.module.abtest.model.AbTestData;
import com.baidu.navisdk.module.abtest.model.AbTestEventData;
import com.baidu.navisdk.module.statistics.abtest.AbTestContext;

public class AbTestDataFactory {

	public static AbTestData create(int abType, AbTestContext abContext) {
		AbTestData abTestData = null;
		switch (abType) {
		case 1:
			abTestData = new AbTestEventData(abContext);
			break;
		case 2:
			abTestData = new AbTestActionData(abContext);
			break;
		}
		return abTestData;
	}
}
