/*
 * A dialog with four radio buttons for choosing a text size, stored in the private "textSize"
 * preferences. On opening, it reads the saved normal size and checks the matching button. A later
 * choice writes a normal size and a title size, where the title is always one larger, and then
 * closes the dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.miremex.R;

public class TextSizeDialog extends Dialog implements RadioGroup.OnCheckedChangeListener {
    Context mContext;
    RadioGroup rg;
    RadioButton small, medium, large, largest;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreference;

    public TextSizeDialog(Context context) {
        super(context);
        mContext = context;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_textsize_dialog);

        rg = findViewById(R.id.radioGroup1);
        small = findViewById(R.id.samllRadio);
        medium = findViewById(R.id.mediumRadio);
        large = findViewById(R.id.largeRadio);
        largest = findViewById(R.id.largstRadio);

        float value;
        sharedPreference = mContext.getSharedPreferences("textSize", Context.MODE_PRIVATE);
        // The default of 0 matches no button, so none is checked on first open. Only the exact
        // values 15, 17, 19 and 21 select a button.
        value = sharedPreference.getFloat("normalSize", 0);
        if (value == 15) {
            small.setChecked(true);
        } else if (value == 17) {
            medium.setChecked(true);
        } else if (value == 19) {
            large.setChecked(true);
        } else if (value == 21) {
            largest.setChecked(true);
        }
        // Registered after restoring the saved choice so it only reacts to the user's selection
        rg.setOnCheckedChangeListener(this);

    }

    /**
     * Saves the size for the checked button. For example, checking the large button stores
     * normalSize 19 and titleSize 20.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        sharedPreference = mContext.getSharedPreferences("textSize", Context.MODE_PRIVATE);
        editor = sharedPreference.edit();

        if (checkedId == R.id.samllRadio) {
            editor.putFloat("normalSize", 15);
            editor.putFloat("titleSize", 16);

        } else if (checkedId == R.id.mediumRadio) {
            editor.putFloat("normalSize", 17);
            editor.putFloat("titleSize", 18);
        } else if (checkedId == R.id.largeRadio) {
            editor.putFloat("normalSize", 19);
            editor.putFloat("titleSize", 20);
        } else if (checkedId == R.id.largstRadio) {
            editor.putFloat("normalSize", 21);
            editor.putFloat("titleSize", 22);
        }
        // commit writes synchronously, so the values are saved before the dialog closes. An id
        // that matches no button puts nothing, so nothing changes.
        editor.commit();
        dismiss();
    }
}
