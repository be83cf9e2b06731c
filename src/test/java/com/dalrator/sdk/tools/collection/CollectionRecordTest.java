/*
 * Checks collection records without a server: three built records are written to a JSON array and
 * parsed back with their labels, status and values intact, and the status factory takes its label
 * and status from the given name.
 */
package com.dalrator.sdk.tools.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionRecordTest {

    @Test
    public void recordsSurviveJsonRoundTrip() {
        String json = CollectionRecord.toJsonArray(Arrays.asList(
                CollectionRecord.createStatusItem("返空", "1"),
                CollectionRecord.createDestinationItem("上海", "1"),
                CollectionRecord.createPlateItem("沪A12345", "2")));
        List<CollectionRecord> back = CollectionRecord.fromJsonArray(json);
        // The parsed list keeps the input order, so index 0 is the status item, 1 the destination
        // and 2 the plate.
        assertEquals(3, back.size());
        assertEquals("是否返空", back.get(0).getLabel());
        assertEquals(1, back.get(0).getStatus());
        assertEquals("目的地", back.get(1).getLabel());
        assertEquals("司机车牌号", back.get(2).getCollection());
        assertEquals("沪A12345", back.get(2).getValue());
    }

    @Test
    public void statusLabelsFollowTheName() {
        assertEquals(0, CollectionRecord.createStatusItem("专车", "1").getStatus());
        assertEquals("是否接单", CollectionRecord.createStatusItem("不接单", "1").getLabel());
        assertEquals("", CollectionRecord.createStatusItem("其他", "1").getLabel());
        // An empty string yields null rather than an empty list, so callers have to check for
        // null.
        assertNull(CollectionRecord.fromJsonArray(""));
    }
}
