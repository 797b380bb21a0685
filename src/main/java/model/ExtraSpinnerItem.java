package model;

/** One choice of an ExtraSpinner: the name it shows and the value it stands for. */
public final class ExtraSpinnerItem<T> {
    public final String name;
    public final T value;

    public ExtraSpinnerItem(String name, T value) {
        this.name = name;
        this.value = value;
    }
}
