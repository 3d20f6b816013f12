/*
 * Event carrying an integer status code; the constructor discards its second argument.
 */
package app.watermark.ui;

public class StatusEvent {
    public int code;

    public StatusEvent(int code, Object object) {

        this.code = code;
    }
}
