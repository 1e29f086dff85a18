/*
 * Each subclass names a string-array of file names and handles a pick. This class builds the grid
 * from that array, with each cell loading baseUrl plus a file name into an ImageView. On a tap it
 * reports the pick and then removes itself through a transaction taken from the activity. The base
 * url and the file names are joined by plain concatenation, so any separator has to be part of one
 * of them.
 */
package common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.c_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.w;

import com.womenpolice.photosuit.R;

/**
 * The grid of the pickers: thumbnails of the files of a string-array resource, loaded from
 * content_base_url. A tap closes the picker and reports (fileName, baseUrl).
 */
public abstract class RemoteGridFragment extends Fragment {

    /** The string-array resource with the file names. */
    protected abstract int filesArray();

    /**
     * Called with the tapped file name and the base url, while the fragment is still attached.
     */
    protected abstract void onPicked(String fileName, String baseUrl);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_picker, container, false);
        final String[] files = getResources().getStringArray(filesArray());
        final String baseUrl = getString(R.string.content_base_url);
        // Each cell is 110 dp tall; at density 3 that is 330 px.
        final int size = (int) (110 * getResources().getDisplayMetrics().density);
        GridView grid = root.findViewById(R.id.picker_grid);
        // Resource id 0 is passed because getView builds its own ImageView and never inflates a
        // layout.
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), 0, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell keeps its size and scale type; only the image load is redone.
                ImageView thumb = (ImageView) convertView;
                if (thumb == null) {
                    thumb = new ImageView(getContext());
                    thumb.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                    thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                c.b.a.c_2.u(getContext()).r(baseUrl + files[position]).l(thumb);
                return thumb;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Report first: getActivity() is gone once the fragment is removed.
                w transaction = ((c_2) getActivity()).E().l();
                onPicked(files[position], baseUrl);
                transaction.m(RemoteGridFragment.this);
                transaction.h();
            }
        });
        return root;
    }
}
