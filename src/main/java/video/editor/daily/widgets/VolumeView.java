/*
 * Wraps a 0–100 SeekBar that mixes the project's own soundtrack with added music, plus one icon
 * for each source. setVideoProject loads the current levels into the bar. The caller supplies the
 * change listener and calls setImgSounds to swap icons.
 */
package video.editor.daily.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import mobi.alriro.ffplayerlib.core.VideoProject;

import video.editor.daily.R;

public class VolumeView extends FrameLayout {

    private SeekBar seekBar;
    private ImageView imgSounds,imgMusicSounds;
    private VideoProject videoProject;

    public VolumeView(Context context) {
        super(context);
        iniView();
    }



    private  void iniView(){
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_music_volume, this, true);


        seekBar=(SeekBar)findViewById(R.id.sounds_seek_bar);
        imgSounds=(ImageView)findViewById(R.id.img_sounds);
        imgMusicSounds=(ImageView)findViewById(R.id.img_music_sounds);


    }



    public void addOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener){
        seekBar.setOnSeekBarChangeListener(listener);
    }



    public void setImgSounds(int endVolume) {

        // Below 5, only the soundtrack icon changes, and above 95 only the music icon. Only values
        // from 5 to 95 reset both icons to their normal images.
        if (endVolume < 5) {

            imgSounds.setImageResource(R.mipmap.img_sound_track_none);

        } else if (endVolume > 95) {
            imgMusicSounds.setImageResource(R.mipmap.img_sound_music_none);
        } else {
            imgSounds.setImageResource(R.mipmap.img_sound_track);
            imgMusicSounds.setImageResource(R.mipmap.img_sound_music);
        }
    }

    public void setShowVolumeProgress(){
        float progress=100;

        if (videoProject!=null) {

            // Reads the first video part's volume. Without music, it scales 0..1 to 0..100, so 0.4
            // gives 40. With music, a video volume below 1 maps to the lower half, so 0.4 gives
            // 20. Otherwise the music volume sets the upper half, so 0.2 gives 50 + 0.8 * 50 = 90.
            progress=videoProject.getVideoPart(0).getAudioVolume();

            if (videoProject.getAudioPartCount()==0){
                progress=100*progress;
            }else {
                if (progress<1){
                    progress=50*progress;
                } else {

                    progress=videoProject.getAudioPart(0).getAudioVolume();
                    progress=50+(1-progress)*50;

                }

            }

        }

        seekBar.setProgress(Math.round(progress));
    }

    public void setVideoProject(VideoProject project) {
        // A null project is ignored, so the stored project and the bar keep their earlier state.
        if(project==null){
            return;
        }

        this.videoProject = project;
        setShowVolumeProgress();

    }




}
