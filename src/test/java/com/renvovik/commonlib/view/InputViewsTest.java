/*
 * Tests four input widgets by driving them directly on a plain activity. PriceEditText trims typed
 * text to its digit limits and reports each result, and RecycleEditText relays text-watcher
 * callbacks to whichever listener is set at the time. SelectNumView clamps its count at the bounds
 * of its add and subtract buttons. SelectSpecTextView and SelectTextView flip a selected state and
 * text colour on each click.
 */
package com.renvovik.commonlib.view;

import android.app.Activity;
import android.text.Editable;

import com.renvovik.commonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The library's input views: price field, recycled field, number stepper and toggling texts. */
@RunWith(RobolectricTestRunner.class)
public class InputViewsTest {

    /**
     * Each test gets a fresh, fully set-up activity, which supplies themed context and resources
     * for the views.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void priceEditTextKeepsIntegerAndDecimalLimits() {
        PriceEditText price = new PriceEditText(activity);
        final List<String> reported = new ArrayList<>();
        price.setPriceEditTextListener(new PriceEditText.PriceEditTextListener() {
            public void onTextChanged(String s) {
                reported.add(s);
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        // Each pair is the input and the expected text. At most 9 integer digits and 4 decimals
        // are kept, a leading point gets a 0, and a leading zero is dropped.
        String[][] cases = {{"1234567890", "123456789"}, {"12.345678", "12.3456"},
                {"1234567890.12345", "123456789.1234"}, {".5", "0.5"}, {"07", "7"}};
        for (String[] c : cases) {
            price.setText(c[0]);
            assertEquals(c[1], price.getText().toString());
            // The listener sees the corrected text, not the raw input.
            assertEquals(c[1], reported.get(reported.size() - 1));
        }
        price.setText("");
        // Empty text is reported to the listener as "0".
        assertEquals("0", reported.get(reported.size() - 1));
    }

    /**
     * Logs each callback with the text it saw, so both order and routing can be compared.
     */
    static class Recorder implements RecycleEditText.RecycleEditTextListener {
        final List<String> events = new ArrayList<>();

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            events.add("before " + s);
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            events.add("on " + s);
        }

        public void afterTextChanged(Editable s) {
            events.add("after " + s);
        }
    }

    @Test
    public void recycleEditTextForwardsToItsCurrentListenerOnly() {
        RecycleEditText edit = new RecycleEditText(activity);
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        edit.setRecycleEditTextListener(first);
        edit.setText("a");
        edit.setRecycleEditTextListener(second);
        edit.setText("ab");
        edit.setRecycleEditTextListener(null);
        // With null set, this third change reaches neither recorder.
        edit.setText("abc");

        // "before " carries the text as it was before "a", which is empty.
        assertEquals(Arrays.asList("before ", "on a", "after a"), first.events);
        assertEquals(Arrays.asList("before a", "on ab", "after ab"), second.events);
    }

    @Test
    public void selectNumViewStepsWithinItsBounds() {
        SelectNumView num = new SelectNumView(activity);
        final List<Long> changes = new ArrayList<>();
        // The listener receives every count the view reports, including repeats at a bound.
        num.setSelectNumChangeListener(changes::add);
        num.setLimit(true, 1, 3);
        // Typing 2 is reported at once. The two adds give 3, then 3 again at the upper bound.
        num.getEt_count().setText("2");
        num.findViewById(R.id.tv_add).performClick();
        num.findViewById(R.id.tv_add).performClick();
        assertEquals(3, num.getCount());
        num.findViewById(R.id.tv_sbstract).performClick();
        num.findViewById(R.id.tv_sbstract).performClick();
        num.findViewById(R.id.tv_sbstract).performClick();

        assertEquals(1, num.getCount());
        assertEquals("1", num.getEt_count().getText().toString());
        // At a bound a click still reports the unchanged count, so 3 and 1 each appear twice.
        assertEquals(Arrays.asList(2L, 3L, 3L, 2L, 1L, 1L), changes);
    }

    @Test
    public void selectTextViewsToggleOnClick() {
        int white = activity.getResources().getColor(R.color.white);
        SelectSpecTextView spec = new SelectSpecTextView(activity);
        final List<Boolean> states = new ArrayList<>();
        spec.setItemStatusChangeListener(states::add);
        // Unselected text is text_gray; selected text turns white.
        assertEquals(activity.getResources().getColor(R.color.text_gray), spec.getCurrentTextColor());
        spec.performClick();
        assertTrue(spec.is_true());
        assertEquals(white, spec.getCurrentTextColor());
        spec.performClick();
        assertFalse(spec.is_true());
        // The listener gets the new state after every click.
        assertEquals(Arrays.asList(true, false), states);

        SelectTextView text = new SelectTextView(activity);
        text.performClick();
        assertTrue(text.is_true());
        assertEquals(white, text.getCurrentTextColor());
        text.performClick();
        // A deselected SelectTextView returns to text_black, unlike SelectSpecTextView's gray.
        assertEquals(activity.getResources().getColor(R.color.text_black), text.getCurrentTextColor());
    }
}
