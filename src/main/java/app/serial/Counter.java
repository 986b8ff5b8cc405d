/*
 * Abstract counter; increment adds one by reading getCount and writing the result back through
 * setCount.
 */
package app.serial;

public abstract class Counter {
    public abstract int getCount();

    public abstract Object peekValue();

    public abstract void setCount(int count);

    public static void increment(Counter counter) {
        counter.setCount(counter.getCount() + 1);
    }
}
