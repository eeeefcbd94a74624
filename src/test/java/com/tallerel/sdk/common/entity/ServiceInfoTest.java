/*
 * Parses a JSON object into a ServiceInfo, writes it to a Parcel and reads it back through
 * CREATOR, then checks all seven fields on both the parsed object and the copy; an empty "qq"
 * falls back to 123456789.
 */
package com.tallerel.sdk.common.entity;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.bw.xhm.tallerel.AppTestBase;

import org.junit.Test;

public class ServiceInfoTest extends AppTestBase {

    @Test
    public void parsesKeepsFieldsThroughParcelAndDefaultsQq() {
        ServiceInfo parsed = ServiceInfo.parse("{\"qq\":\"10086\",\"qqtip\":\"a\",\"phone\":\"400\",\"phonetip\":\"b\","
                + "\"qqgroup\":\"g1\",\"qqgroupkey\":\"k1\",\"qqgrouptip\":\"c\"}");
        Parcel parcel = Parcel.obtain();
        parsed.writeToParcel(parcel, 0);
        // Rewinds the parcel; without this, createFromParcel would start reading at the end of
        // what was written.
        parcel.setDataPosition(0);
        ServiceInfo copy = ServiceInfo.CREATOR.createFromParcel(parcel);
        // Gives the parcel back to its pool once the copy is built.
        parcel.recycle();
        for (ServiceInfo info : new ServiceInfo[]{parsed, copy}) {
            assertEquals("10086", info.getQq());
            assertEquals("a", info.getQqTip());
            assertEquals("400", info.getPhone());
            assertEquals("b", info.getPhoneTip());
            assertEquals("g1", info.getQqGroup());
            assertEquals("k1", info.getQqGroupKey());
            assertEquals("c", info.getQqGroupTip());
        }
        // Only qq is given, and it is empty, so the default number comes back.
        assertEquals("123456789", ServiceInfo.parse("{\"qq\":\"\"}").getQq());
    }
}
