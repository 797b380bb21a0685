/*
 * Holds one goods image name, which the detail adapter turns into an image address.
 */
package shop;

public final class GoodsItem {
    public final String imageName;

    public GoodsItem(String imageName, String depiction) {
        this.imageName = imageName;
    }
}
