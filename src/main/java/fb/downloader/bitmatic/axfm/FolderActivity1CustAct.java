/*
 * Opens the browser in custom-list mode. Before calling the parent onCreate, it builds extraState
 * from the intent and takes the file and db lists out of arrayCache by their tokens, so the parent
 * sees fromCustom and the lists. Saving state puts the lists back under the same tokens so a
 * recreated instance can retrieve them again.
 */
package fb.downloader.bitmatic.axfm;

import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;

public class FolderActivity1CustAct extends FolderActivity1 {

    public double arrayToken = -1;
    public double arrayDbToken = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        extraState = new FolderState();

        String path = intent.getStringExtra(EXTRA_DIR_PATH);
        if (!path.startsWith("/")) {
            extraState.noCreate = true; // user can't create new folder
        }

        arrayDbToken = intent.getDoubleExtra(TAG_ARRAY_DB_TOKEN, -1);

        arrayToken = intent.getDoubleExtra(TAG_ARRAY_TOKEN, -1);
        if (arrayDbToken != -1) {
            extraState.dbList = (ArrayList<File>) FolderActivity1.arrayCache.get(arrayDbToken);
            // Entries are removed when read; onSaveInstanceState puts them back under the same
            // token.
            FolderActivity1.arrayCache.remove(arrayDbToken);
        }
        if (arrayToken != -1) {
            extraState.fileList = (ArrayList<File>) FolderActivity1.arrayCache.get(arrayToken);
            FolderActivity1.arrayCache.remove(arrayToken);

        }

        if (extraState.fileList == null) {
            extraState.fileList = new ArrayList<>();
        }
        extraState.fromCustom = true;
        // Without a db list, a copy of fileList is used in its place.
        if (extraState.dbList == null) {
            extraState.dbList = new ArrayList<>(extraState.fileList);
        }

        // Must come last, because the parent's onCreate reads extraState.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (arrayToken != -1) {
            FolderActivity1.arrayCache.put(arrayToken, extraState.fileList);
        }
        if (arrayDbToken != -1) {
            FolderActivity1.arrayCache.put(arrayDbToken, extraState.dbList);
        }
        super.onSaveInstanceState(outState);

    }
}
