/*
 * Each nested class of R is walked by reflection, and for every int field the packaged resources
 * are asked for the id of a resource with that field's name and type. Where such a resource
 * exists, its id must equal the field's value. The count of packaged resources must end above
 * zero, so the test cannot pass by finding none.
 */
package com.talrilia.forex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The code switches on the hand-written R.java, so every packaged resource must keep R.java's id (res/values/public.xml). */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
	@Test
	public void everyPackagedResourceHasTheIdOfRJava() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int packaged = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field f : type.getFields()) {
				// Only int fields are single resource ids; fields of any other type, such as
				// arrays, are skipped.
				if (f.getType() != int.class) continue;
				int id = res.getIdentifier(f.getName(), type.getSimpleName(), "com.talrilia.forex");
				// getIdentifier gives 0 when no resource of that name and type is packaged; such
				// fields are neither checked nor counted.
				if (id == 0) continue;
				packaged++;
				assertEquals(type.getSimpleName() + "/" + f.getName(), f.getInt(null), id);
			}
		}
		assertTrue(packaged > 0);
	}
}
