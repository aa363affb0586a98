/*
 * Checks that ResidualUtils.recordKeyValue writes each key's paths to that key's own record, in
 * call order and once each, while calls for several keys interleave and the writing finishes only
 * after the calls return.
 */
package com.brinero.mobileclean.small.junkclean;

import static com.brinero.mobileclean.small.junkclean.JunkTestSupport.runUntil;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResidualUtilsTest {

    @Test
    public void eachKeysPathsAreWrittenOnceToItsOwnRecord() throws Exception {
        List<String> a = new ArrayList<>(), b = new ArrayList<>();
        a.add(""); // a new record file starts with a blank line
        b.add("");
        // 21 paths per key; each record is expected to read back as the blank first line followed
        // by the paths in call order.
        for (int i = 0; i < 21; i++) {
            a.add("/a/" + i);
            b.add("/b/" + i);
        }
        for (String path : a.subList(1, a.size())) {
            ResidualUtils.recordKeyValue("keyA", path);
        }
        for (String path : b.subList(1, b.size())) {
            ResidualUtils.recordKeyValue("keyB", path);
        }
        // keyC gets a single path and is never read back; it only adds a third key to the writes.
        ResidualUtils.recordKeyValue("keyC", "/c/0");

        // Waiting for each key's last path is enough, because the full lists are compared right
        // after.
        runUntil(() -> written("keyA", "/a/20") && written("keyB", "/b/20"));
        assertEquals(a, ResidualUtils.readRecord("keyA"));
        assertEquals(b, ResidualUtils.readRecord("keyB"));
    }

    private static boolean written(String key, String last) {
        List<String> record = ResidualUtils.readRecord(key);
        // The writer creates the file before it fills it, so an empty record is still being written.
        return record != null && !record.isEmpty() && record.get(record.size() - 1).equals(last);
    }
}
