package app.decodeconfigview;

/**
 * The decode settings screen, as its presenter (app.decodeconfig.DecodeSetPresenter) knows it;
 * the listeners reach the screen itself (DevDecodeSetActivity).
 */
public interface DecodeSetView {
}
