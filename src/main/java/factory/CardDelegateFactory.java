package factory;

/**
 * Makes the map a card delegate keeps its values in.
 */
public interface CardDelegateFactory {
    Object createMap();
}
