package app.audio;

/** Told about the sound of a play view (preview.RealPlayView.statusListener). */
public interface AudioStatusListener {
}
