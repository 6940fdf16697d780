package app.files.ops;

/**
 * Entry of the queue kept by FileOps.offerTop. Ordered by value, then index, so the queue's head
 * is the lowest entry and is the one dropped when the queue grows past its limit.
 */
public class ScoredItem implements Comparable<ScoredItem> {
    public final long value;
    public final String text;
    public final int index;

    public ScoredItem(long value, String text, int index) {
        this.value = value;
        this.text = text;
        this.index = index;
    }

    @Override
    public int compareTo(ScoredItem other) {
        return value != other.value ? Long.compare(value, other.value) : Integer.compare(index, other.index);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ScoredItem)) {
            return false;
        }
        ScoredItem other = (ScoredItem) o;
        return value == other.value && index == other.index
                && (text == null ? other.text == null : text.equals(other.text));
    }

    @Override
    public int hashCode() {
        return (int) (value ^ (value >>> 32)) * 31 + index;
    }
}
