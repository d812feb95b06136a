// Stand-in for the B4A runtime's AutoCompleteEditTextWrapper: an edit text whose suggestions come from a list.
package anywheresoftware.b4a.objects;

import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class AutoCompleteEditTextWrapper extends EditTextWrapper {
    public void SetItems(BA ba, List items) {
        ((AutoCompleteTextView) getObject()).setAdapter(
                new ArrayAdapter<>(ba.context, android.R.layout.simple_dropdown_item_1line, items.getObject()));
    }
}
