/*
 * Relays a download id from the launching Intent to DlActivity, bringing an existing DlActivity to
 * the front rather than stacking another, then finishes itself; a missing id is passed on as -1.
 */
package fb.downloader.bitmatic.bxdl;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;

public class DlNotiAct extends AppCompatActivity
{
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final long downloadId = this.getIntent().getLongExtra("intent_dl_id", -1L);
        final Intent intent = new Intent(this, DlActivity.class);
        intent.putExtra("intent_dl_id", downloadId);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.startActivity(intent);
        this.finish();
    }
}
