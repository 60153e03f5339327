/*
 * One page of an image pager. newFragment stores the image source in the fragment arguments, and
 * the source is turned into something loadable when the view is created.
 */
package cc.md.peregrine.mdk.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.md.base.http.HttpUrl;
import cc.md.utils.ZoomableImageView;

import com.l1512.frame.enter.HuiImage;

import java.io.File;

/**
 * One zoomable page of ImagePagerActivity: a local file path, a full URL or a name on the file
 * server.
 */
public class ImageSlideFragment extends Fragment {

    private static final String URL = "url";

    public static Fragment newFragment(String url) {
        ImageSlideFragment f = new ImageSlideFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        // The framework keeps the arguments when it recreates the fragment, so the source survives
        // recreation.
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ZoomableImageView image = new ZoomableImageView(getActivity());
        String url = getArguments().getString(URL, "");
        // A leading "/" means a local file, "http" means a full address, and anything else is a
        // name on the file server: "a.jpg" becomes HttpUrl.FILE_DOWN + "a.jpg".
        Object source = url.startsWith("/") ? new File(url)
                : url.startsWith("http") ? url : HttpUrl.FILE_DOWN + url;
        HuiImage.getInstance().from(getActivity(), source).figLoading(0).figError(0).loader(image);
        return image;
    }
}
