/*
 * Stand-in for the Cocos2d-x engine's video widgets (org.cocos2dx.lib.Cocos2dxVideoHelper): each
 * widget is an android.widget.VideoView in the activity's frame, placed by setVideoRect. Events
 * reach the activity's listener as onCallbackEvent(index, event): 2 stopped while playing,
 * 3 completed, 4 clicked, 5 playback error.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class Cocos2dxVideoHelper {
    public static final int EVENT_STOPPED = 2;
    public static final int EVENT_COMPLETED = 3;
    public static final int EVENT_CLICKED = 4;
    public static final int EVENT_ERROR = 5;

    public interface OnVideoExecuteCallbackListener {
        void onCallbackEvent(int videoIndex, int event);
    }

    private static Cocos2dxVideoHelper sVideoHelper;
    private final Context mContext;
    private final FrameLayout mLayout;
    private final SparseArray<VideoView> mVideoViews = new SparseArray<VideoView>();
    private int mNextIndex = 0;
    private OnVideoExecuteCallbackListener mCallbackListener;

    Cocos2dxVideoHelper(Context context, FrameLayout layout) {
        mContext = context;
        mLayout = layout;
        sVideoHelper = this;
    }

    void setCallbackListener(OnVideoExecuteCallbackListener listener) {
        mCallbackListener = listener;
    }

    private void sendEvent(int index, int event) {
        if (mCallbackListener != null) {
            mCallbackListener.onCallbackEvent(index, event);
        }
    }

    /**
     * Builds the VideoView and adds it to the frame at once, on the calling thread. The Cocos2d-x
     * helper instead posts this call, like each of its other static calls, as a message to a
     * Handler made on the UI thread. There the view is created later, and the index is returned
     * before the view exists.
     */
    public static int createVideoWidget() {
        final Cocos2dxVideoHelper helper = sVideoHelper;
        final int index = helper.mNextIndex++;
        VideoView videoView = new VideoView(helper.mContext);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                helper.sendEvent(index, EVENT_COMPLETED);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                helper.sendEvent(index, EVENT_ERROR);
                return true;
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.sendEvent(index, EVENT_CLICKED);
            }
        });
        helper.mVideoViews.put(index, videoView);
        helper.mLayout.addView(videoView, new FrameLayout.LayoutParams(0, 0));
        return index;
    }

    private static VideoView get(int index) {
        return sVideoHelper.mVideoViews.get(index);
    }

    public static void setVideoVisible(int index, boolean visible) {
        get(index).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public static void setVideoRect(int index, int left, int top, int maxWidth, int maxHeight) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(maxWidth, maxHeight);
        params.leftMargin = left;
        params.topMargin = top;
        get(index).setLayoutParams(params);
    }

    /**
     * videoSource 0 is a file path, anything else a URL.
     */
    public static void setVideoUrl(int index, int videoSource, String videoUrl) {
        if (videoSource == 0) {
            get(index).setVideoPath(videoUrl);
        } else {
            get(index).setVideoURI(Uri.parse(videoUrl));
        }
    }

    public static void seekVideoTo(int index, int msec) {
        get(index).seekTo(msec);
    }

    public static void startVideo(int index) {
        get(index).start();
    }

    public static void stopVideo(int index) {
        boolean playing = get(index).isPlaying();
        get(index).stopPlayback();
        if (playing) {
            sVideoHelper.sendEvent(index, EVENT_STOPPED);
        }
    }
}
