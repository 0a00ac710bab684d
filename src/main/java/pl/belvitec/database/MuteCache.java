package pl.belvitec.database;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/** Cache wyciszeñ */
public final class MuteCache {

	private final HashMap<UUID, Mute> mutes;

	public MuteCache() {

		mutes = new HashMap<UUID, Mute>();

	}

	/** Od¶wie¿a cache wyciszeñ */
	public synchronized void refreshCache(List<Mute> mutes) {

		// The map is cleared first, so mutes missing from the new list are dropped. A repeated
		// UUID keeps the last entry.
		this.mutes.clear();

		for(Mute mute : mutes) {

			this.mutes.put(mute.getUuid(), mute);

		}

	}

	/** Zwraca obiekt Mute z cache, o ile jest zawarty */
	public synchronized Mute getMute(UUID uuid) {

		return mutes.get(uuid);

	}

}
