package app.download.task2;

import static org.junit.Assert.*;

import app.files.ops.FileOps;
import downloader.app.core.engine.ChunkNames;
import fb.downloader.bitmatic.bxdl.DlTestBase;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;

public class ChunkWorkerTest extends DlTestBase {
    @Test
    public void resumesPartsOnTheirKeysAndDropsTheTailOfAPartThatNoLongerMatches() throws Exception {
        FileOps.storedIntPref(app, "sp_threads", 3);
        server.trickle = true; // each reply's first read gets one byte, fewer than the 4 compared
        DownloadRecord info = add("clip.bin", server.base + "/files/a.bin", null);
        // what an earlier run left: half of the first part, and half of the second with a wrong last byte
        File dir = new File(DownloadTask.hiddenPath(info.startTime));
        dir.mkdirs();
        byte[] second = Arrays.copyOfRange(data, 400_000, 600_000);
        second[second.length - 1]++;
        Files.write(new File(dir, ChunkNames.rangeKey(0, 399_999) + ".fxdl").toPath(), Arrays.copyOf(data, 200_000));
        File bad = new File(dir, ChunkNames.rangeKey(400_000, 799_999) + ".fxdl");
        Files.write(bad.toPath(), second);
        runService();
        await(info);
        assertEquals("MISMATCHED_ERROR", info.error);
        assertEquals(200_000 - 5120, bad.length());
        assertNull(info.filePath);

        DownloadManager.enqueue(app, info, false);
        runService();
        await(info);
        assertArrayEquals(data, bytes(info.filePath));
        assertFalse(dir.exists());
    }
}
