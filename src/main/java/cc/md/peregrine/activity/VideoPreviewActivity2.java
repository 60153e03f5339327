/*
 * Shows a toolbar titled "视频" over a VideoView with playback controls, and plays the given source
 * once it is ready.
 */
package cc.md.peregrine.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import cc.md.base.App.MiduActivity;
import cc.md.peregrine.R;

import java.io.File;

/**
 * Plays the video named by the "path" extra (a local file path or a URL) in a VideoView.
 */
public class VideoPreviewActivity2 extends MiduActivity {

    @Override
    public void onInstance(Bundle savedInstanceState) {
        setContentView(R.layout.act_video_preview2);
        showToolbar("视频");
        String path = getIntent().getStringExtra("path");
        VideoView videoView = findView(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        // A missing or blank path leaves the player empty, with nothing to play.
        if (path != null && !path.trim().isEmpty()) {
            // Anything containing "://" is parsed as a URI; otherwise it is treated as a local
            // file path, e.g. "/sdcard/a.mp4" becomes a file URI.
            videoView.setVideoURI(path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path)));
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts here because the VideoView can only play once the media is
                    // prepared.
                    mp.start();
                }
            });
        }
    }
}
