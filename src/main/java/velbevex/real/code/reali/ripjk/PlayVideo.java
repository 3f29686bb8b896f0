/*
 * Activity that plays the video whose address arrives in the "onlineenlace" intent extra, with the
 * standard playback controls. The URI is set last, after the prepared listener is attached. Once
 * the media is prepared, the video's own width and height go to the view for sizing and playback
 * starts.
 */
package velbevex.real.code.reali.ripjk;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;

public class PlayVideo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playvideo);

        final AspectRatioVideoView video = (AspectRatioVideoView) findViewById(R.id.videoView);
        video.setMediaController(new MediaController(this));
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                video.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
                video.start();
            }
        });
        // The launching intent must carry extras; getExtras() returns null when it carries none.
        video.setVideoURI(Uri.parse(getIntent().getExtras().getString("onlineenlace")));
    }
}
