// Stand-in for the B4A runtime's LayoutBuilder: reads a plain text layout from the assets
// (<name lowercased>.layout: one view a line, type|name|event|parent|left|top|width|height|text|options,
// sizes in dip), creates the views in file order, binds each to the field _<name> of the loading class,
// wires its events, then runs the designer script LS_<name lowercased>.LS_general.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

import b4a.example3.customlistview;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class LayoutBuilder {
    private static double scaleRate;

    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<View> vw;

        ViewWrapperAndAnchor(View view) {
            vw = AbsObjectWrapper.ConvertToWrapper(new ViewWrapper<View>(), view);
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** Scales every view by 1 + rate * (screen diagonal / the 320x480 dip design diagonal - 1). */
    public static void scaleAll(Map<String, ViewWrapperAndAnchor> views) {
        DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        double diagonal = Math.hypot(dm.widthPixels, dm.heightPixels) / dm.density;
        double factor = 1 + scaleRate * (diagonal / Math.hypot(320, 480) - 1);
        // Only position and size change here, whereas B4A's AutoScaleAll also scales text sizes.
        for (ViewWrapperAndAnchor v : views.values()) {
            ViewWrapper<View> w = v.vw;
            w.setLeft((int) (w.getLeft() * factor));
            w.setTop((int) (w.getTop() * factor));
            w.setWidth((int) (w.getWidth() * factor));
            w.setHeight((int) (w.getHeight() * factor));
        }
    }

    public static void loadLayout(String name, ViewGroup parent, BA ba) throws Exception {
        Context context = ba.context;
        float density = context.getResources().getDisplayMetrics().density;
        Map<String, View> views = new HashMap<>();
        LinkedHashMap<String, ViewWrapperAndAnchor> these = new LinkedHashMap<>();
        String lower = name.toLowerCase(Locale.ROOT);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(lower + ".layout"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isBlank() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\\|", -1);
                String event = f[2].isEmpty() ? f[1] : f[2];
                Object bound = null;
                View view;
                switch (f[0]) {
                    case "Button":
                        view = new Button(context);
                        view.setOnClickListener(v -> ba.raiseEvent(v, event + "_click"));
                        break;
                    case "Label":
                        view = new TextView(context);
                        break;
                    case "EditText":
                        view = new EditText(context);
                        break;
                    case "AutoCompleteEditText":
                        view = new AutoCompleteTextView(context);
                        ((AutoCompleteTextView) view).setThreshold(1);
                        break;
                    case "ImageView":
                        view = new ImageView(context);
                        break;
                    case "WebView":
                        WebView web = new WebView(context);
                        web.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView v, String url) {
                                ba.raiseEvent(v, event + "_pagefinished", url);
                            }
                        });
                        view = web;
                        break;
                    case "CustomListView":
                        customlistview clv = new customlistview();
                        clv._initialize(ba, event);
                        bound = clv;
                        view = clv._base;
                        break;
                    default:
                        view = new FrameLayout(context);
                }
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Math.round(Integer.parseInt(f[6]) * density),
                        Math.round(Integer.parseInt(f[7]) * density));
                lp.leftMargin = Math.round(Integer.parseInt(f[4]) * density);
                lp.topMargin = Math.round(Integer.parseInt(f[5]) * density);
                (f[3].isEmpty() ? parent : (ViewGroup) views.get(f[3])).addView(view, lp);
                if (view instanceof TextView) {
                    ((TextView) view).setText(f[8]);
                }
                applyOptions(view, f[9], context);
                if (view instanceof EditText) {
                    watchText((EditText) view, event, ba);
                }
                views.put(f[1], view);
                these.put(f[1], new ViewWrapperAndAnchor(view));
                bind(ba, f[1], bound != null ? bound : view);
            }
        }
        String pkg = ba.className.substring(0, ba.className.lastIndexOf('.'));
        Class<?> script;
        try {
            script = Class.forName(pkg + ".designerscripts.LS_" + lower);
        } catch (ClassNotFoundException e) {
            return;
        }
        int width = size(parent, true);
        int height = size(parent, false);
        script.getMethod("LS_general", BA.class, View.class, LayoutValues.class, Map.class, Map.class, int.class,
                int.class, float.class).invoke(null, ba, parent, new LayoutValues(width, height, density),
                new HashMap<String, Object>(), these, width, height, density);
    }

    private static void applyOptions(View view, String options, Context context) throws java.io.IOException {
        for (String option : options.split(",")) {
            String value = option.substring(option.indexOf('=') + 1);
            if (option.equals("hidden")) {
                view.setVisibility(View.GONE);
            } else if (option.equals("disabled")) {
                view.setEnabled(false);
            } else if (option.equals("number")) {
                ((TextView) view).setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (option.startsWith("bg=") && view instanceof Button) {
                // a disabled button shows grey
                StateListDrawable states = new StateListDrawable();
                states.addState(new int[] {-android.R.attr.state_enabled}, new ColorDrawable(Color.LTGRAY));
                states.addState(new int[0], new ColorDrawable(Color.parseColor(value)));
                view.setBackground(states);
            } else if (option.startsWith("bg=")) {
                view.setBackgroundColor(Color.parseColor(value));
            } else if (option.startsWith("fg=")) {
                ((TextView) view).setTextColor(Color.parseColor(value));
            } else if (option.startsWith("img=")) {
                BitmapDrawable image = new BitmapDrawable(context.getResources(),
                        Common.LoadBitmap(Common.File.getDirAssets(), value).getObject());
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(image);
                } else {
                    view.setBackground(image);
                }
            }
        }
    }

    private static void watchText(EditText edit, String event, BA ba) {
        edit.addTextChangedListener(new TextWatcher() {
            private String old = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                old = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ba.raiseEvent(edit, event + "_textchanged", old, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** Sets the field _<name> of the loading class, wrapping the view in the field's own wrapper type. */
    private static void bind(BA ba, String name, Object view) throws Exception {
        if (ba.eventsTarget == null) {
            return;
        }
        Field field;
        try {
            field = ba.eventsTarget.getClass().getField("_" + name);
        } catch (NoSuchFieldException e) {
            return;
        }
        if (AbsObjectWrapper.class.isAssignableFrom(field.getType())) {
            AbsObjectWrapper<?> wrapper = (AbsObjectWrapper<?>) field.getType().getDeclaredConstructor().newInstance();
            wrapper.setObject(view);
            field.set(ba.eventsTarget, wrapper);
        } else {
            field.set(ba.eventsTarget, view);
        }
    }

    private static int size(View view, boolean width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int set = lp == null ? 0 : width ? lp.width : lp.height;
        if (set > 0) {
            return set;
        }
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        return width ? dm.widthPixels : dm.heightPixels;
    }
}
