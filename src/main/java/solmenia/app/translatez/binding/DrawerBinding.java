/*
 * Binds the navigation drawer layout. It exposes the root DrawerLayout, a nested binding built
 * from the child whose id is content, and the navigation view. inflate creates R.layout.drawer and
 * delegates to bind, which throws with the name of the first required id it cannot find.
 */
package solmenia.app.translatez.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import solmenia.app.translatez.R;

public final class DrawerBinding {
	@NonNull
	private final DrawerLayout rootView;

	@NonNull
	public final DrawerLayout drawerLayout;

	@NonNull
	public final TabsPagerBinding content;

	@NonNull
	public final NavigationView navigationView;

	private DrawerBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
			@NonNull TabsPagerBinding content, @NonNull NavigationView navigationView) {
		this.rootView = rootView;
		this.drawerLayout = drawerLayout;
		this.content = content;
		this.navigationView = navigationView;
	}

	@NonNull
	public DrawerLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static DrawerBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static DrawerBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.drawer, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static DrawerBinding bind(@NonNull View rootView) {
		// Breaks out with the id of the first missing view.
		int id;
		missingId: {
			// The cast runs before any lookup, so a root of another type fails with
			// ClassCastException before any id is checked. After this line the drawerLayout and
			// rootView fields refer to the same object.
			DrawerLayout drawerLayout = (DrawerLayout) rootView;

			id = R.id.content;
			View content = rootView.findViewById(id);
			if (content == null) {
				break missingId;
			}
			// The content child is handed to TabsPagerBinding.bind, and its result becomes the
			// content field. Any exception from that call propagates before navigationView is
			// looked up.
			TabsPagerBinding binding_content = TabsPagerBinding.bind(content);

			id = R.id.navigationView;
			NavigationView navigationView = rootView.findViewById(id);
			if (navigationView == null) {
				break missingId;
			}

			return new DrawerBinding((DrawerLayout) rootView, drawerLayout, binding_content,
					navigationView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
