/*
 * Resolves the MAIN/LAUNCHER intent within the app's own package to find the launcher class, loads
 * it by name and runs it through create, start and resume. It then walks the content view
 * depth-first, printing one line per view indented by its depth.
 */
package ixvibex.pianomagic.pianomaster.realpiano;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: launches the manifest's launcher activity under Robolectric and prints what
 * its screen shows. It asserts nothing and is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first match; with no launcher activity in the manifest, get(0) throws.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		System.out.println("Started " + type.getSimpleName());
		Print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
	}

	private static void Print(View view, String indent)
	{
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// Sizes are the laid-out width and height, so a view that was never laid out prints 0x0;
		// any visibility other than VISIBLE prints as hidden.
		System.out.println(indent + view.getClass().getSimpleName() + text + " " + view.getWidth() + "x" + view.getHeight()
				+ (view.getVisibility() == View.VISIBLE ? "" : " hidden"));
		if(view instanceof ViewGroup)
			for(int i = 0; i < ((ViewGroup) view).getChildCount(); ++i)
				Print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
