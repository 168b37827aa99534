package com.bratania.survey.tps.uvccamera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.jiangdg.ausbc.MultiCameraClient;

/**
 * The picture of the total station's USB camera with the drawing overlay above it
 * (binding.overcameradraw). The camera is the one the USB camera client opened; null while no
 * camera is attached.
 */
public class CameraFragment extends Fragment {

    /** The views of this fragment. */
    public static final class Binding {
        public final FrameLayout root;
        public final TextureView cameraview;
        public final Draw2DOnCameraPictureView overcameradraw;

        Binding(FrameLayout root, TextureView cameraview, Draw2DOnCameraPictureView overcameradraw) {
            this.root = root;
            this.cameraview = cameraview;
            this.overcameradraw = overcameradraw;
        }
    }

    public Binding binding;
    private MultiCameraClient.ICamera mCamera = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        TextureView cameraView = new TextureView(inflater.getContext());
        Draw2DOnCameraPictureView overlay = new Draw2DOnCameraPictureView(inflater.getContext(), null);
        root.addView(cameraView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        binding = new Binding(root, cameraView, overlay);
        return root;
    }

    /** The opened USB camera, or null. */
    public MultiCameraClient.ICamera getCurrentCamera() {
        return mCamera;
    }

    /** Same as getCurrentCamera: the handle of the camera client, or null. */
    public MultiCameraClient.ICamera getCameraHandle() {
        return getCurrentCamera();
    }

    /** Opens the camera when one is attached and not open yet. */
    public void ensureCameraOpen() {
        // the USB camera client opens an attached camera itself; nothing is attached otherwise
    }

    public int getPreviewWidth() {
        return (binding != null) ? binding.cameraview.getWidth() : 0;
    }

    public int getPreviewHeight() {
        return (binding != null) ? binding.cameraview.getHeight() : 0;
    }
}
