import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

/**
 * A small wrapper over one open RecordStore whose records are strings.
 */
final class Storage {

    private RecordStore store;

    void open(String name) {
        try {
            store = RecordStore.openRecordStore(name, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void close() {
        try {
            store.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        store = null;
    }

    /**
     * The records in the order they were written.
     */
    Vector readRecords() {
        Vector records = new Vector();
        try {
            // IDs start at 1 and getNextRecordID is one past the last given. A deleted ID throws
            // and is skipped, so gaps don't end the read.
            for (int id = 1; id < store.getNextRecordID(); id++) {
                try {
                    records.addElement(new String(store.getRecord(id)));
                } catch (InvalidRecordIDException ex) {
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return records;
    }

    /**
     * Appends one record.
     */
    void writeRecord(String record) {
        try {
            byte[] data = record.getBytes();
            store.addRecord(data, 0, data.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The records best first: a longer record before a shorter one, then the greater text, so
     * that scores padded to the same width order as numbers.
     */
    Vector readHighScores() {
        Vector scores = readRecords();
        // This is an insertion sort in which record i moves left past every record it beats. Even
        // unpadded, "100" comes before "99" by length.
        for (int i = 1; i < scores.size(); i++) {
            String score = (String) scores.elementAt(i);
            int j = i;
            // Only a strictly better record moves ahead, so equal records keep their written
            // order.
            while (j > 0 && better(score, (String) scores.elementAt(j - 1))) {
                j--;
            }
            // Removing at i before inserting at j, which is never past i, keeps both indexes
            // valid.
            scores.removeElementAt(i);
            scores.insertElementAt(score, j);
        }
        return scores;
    }

    private static boolean better(String a, String b) {
        return a.length() > b.length() || (a.length() == b.length() && a.compareTo(b) > 0);
    }
}
