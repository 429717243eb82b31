package app.schedule.list;

import androidx.fragment.app.g0_2;

import com.meldaro.mrpillster.main.MainActivity;

/**
 * Keeps the MainActivity it is given. It declares no methods of its own.
 */
public final class MainActivityHolder implements g0_2 {
	public final MainActivity activity;

	public MainActivityHolder(MainActivity activity) {
		this.activity = activity;
	}
}
