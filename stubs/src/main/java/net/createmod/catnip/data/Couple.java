// Stand-in for catnip's Couple: an ordered pair of two values of one type, equal by both values
// (so it can key a map, as the link network's frequency pair does).
package net.createmod.catnip.data;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;

public class Couple<T> {

    private final T first;
    private final T second;

    protected Couple(T first, T second) {
        this.first = first;
        this.second = second;
    }

    public static <T> Couple<T> create(T first, T second) {
        return new Couple<>(first, second);
    }

    /** true gives the first value, false the second. */
    public T get(boolean first) {
        return first ? this.first : second;
    }

    public T getFirst() { return first; }

    public T getSecond() { return second; }

    public <S> Couple<S> map(Function<T, S> function) {
        return create(function.apply(first), function.apply(second));
    }

    public void forEach(Consumer<T> consumer) {
        consumer.accept(first);
        consumer.accept(second);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Couple<?> other && Objects.equals(first, other.first) && Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
