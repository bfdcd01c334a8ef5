package moving;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/** Keeps one string per key, each key in a RecordStore of its own name. */
public final class PreferenceStore {

	/** Returns the string saved under key, or "" when none is. */
	public static String load(String key) {
		try {
			// true creates the store when it is missing, so loading an unknown key leaves an empty
			// store behind.
			RecordStore store = RecordStore.openRecordStore(key, true);
			try {
				if (store.getNumRecords() > 0) {
					// The first record added gets ID 1, and save only ever writes that one.
					return new String(store.getRecord(1));
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		return "";
	}

	/** Replaces the string saved under key. */
	public static void save(String key, String value) {
		byte[] data = value.getBytes();
		try {
			RecordStore store = RecordStore.openRecordStore(key, true);
			try {
				if (store.getNumRecords() > 0) {
					store.setRecord(1, data, 0, data.length);
				} else {
					store.addRecord(data, 0, data.length);
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}
}
