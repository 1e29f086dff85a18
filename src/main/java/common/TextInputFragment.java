/*
 * Inflates fragment_text_input and, when OK is pressed, passes the field's current text to the
 * listener before closing. The listener is kept only in a field and is called without a null
 * check, so it must be set before OK is pressed.
 */
package common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.womenpolice.photosuit.R;

/**
 * A dialog with a text field; OK hands the text, empty or not, to the listener and closes it.
 */
public class TextInputFragment extends DialogFragment {

    public interface TextInputListener {
        void onTextEntered(String text);
    }

    private TextInputListener listener;

    public void setOnTextEnteredListener(TextInputListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_input, container, false);
        final EditText input = view.findViewById(R.id.text_input_field);
        view.findViewById(R.id.text_input_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed exactly as typed, without trimming; an empty field gives an
                // empty string.
                listener.onTextEntered(input.getText().toString());
                P1();
            }
        });
        return view;
    }
}
