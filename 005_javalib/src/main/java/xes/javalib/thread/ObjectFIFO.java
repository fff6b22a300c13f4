package xes.javalib.thread;

/**
 * A first-in first-out queue of a fixed capacity that threads hand objects over through:
 * add() waits while the queue is full and remove() waits while it is empty.
 */
public class ObjectFIFO {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.1 $";

    private Object[] queue;
    private int capacity;
    private int size;
    private int head;
    private int tail;

    public ObjectFIFO(int capacity) {
        this.capacity = (capacity > 0) ? capacity : 1;
        queue = new Object[this.capacity];
        head = 0;
        tail = 0;
        size = 0;
    }

    public synchronized int getSize() {
        return size;
    }

    public synchronized boolean isEmpty() {
        return (size == 0);
    }

    public synchronized boolean isFull() {
        return (size == capacity);
    }

    /**
     * Waits until there is room, then appends the object.
     */
    public synchronized void add(Object obj) throws InterruptedException {
        while (isFull()) {
            wait();
        }
        queue[head] = obj;
        head = (head + 1) % capacity;
        size++;
        notifyAll();
    }

    /**
     * Waits until an object is there, then takes the oldest one.
     */
    public synchronized Object remove() throws InterruptedException {
        while (isEmpty()) {
            wait();
        }
        Object obj = queue[tail];
        queue[tail] = null;
        tail = (tail + 1) % capacity;
        size--;
        notifyAll();
        return obj;
    }
}
