package app.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.util.List;

import app.onvif.ImageSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The devices' JSON replies as the config handlers read them, and the requests they send.
 */
public class ResponseReaderTest {

    @Test
    public void aRequestCarriesItsNameSessionAndValueUnderTheName() {
        ImageSettings value = new ImageSettings();
        value.brightness = 40;
        JSONObject request = JSON.parseObject(ResponseReader.encodeRequest("Camera.Param", "0x08", value));

        assertEquals("Camera.Param", request.getString("Name"));
        assertEquals("0x08", request.getString("SessionID"));
        assertEquals(40f, request.getJSONObject("Camera.Param").getFloatValue("brightness"), 0f);
        assertEquals("Detect.MotionDetect.[1]", ResponseReader.indexedKey(1, "Detect.MotionDetect"));
        assertEquals("Detect.MotionDetect", ResponseReader.indexedKey(-1, "Detect.MotionDetect"));
    }

    @Test
    public void anObjectReplyIsReadIntoTheTypeAndItsSessionKept() {
        ResponseReader reader = new ResponseReader(1);
        assertTrue(reader.parseResponse(ImageSettings.class,
                "{\"Name\":\"Camera.Param\",\"Ret\":100,\"SessionID\":\"0x08\",\"Camera.Param\":{\"brightness\":55,\"contrast\":20}}"));

        ImageSettings settings = (ImageSettings) reader.getValue();
        assertEquals(55f, settings.brightness, 0f);
        assertEquals(20f, settings.contrast, 0f);
        assertEquals(100, reader.retCode);
        assertEquals("0x08", ((java.util.HashMap) reader.cache).get("Camera.Param"));
    }

    @Test
    public void aListReplyIsReadAsAListAndItsNullsDropped() {
        ResponseReader reader = new ResponseReader(1);
        assertTrue(reader.parseResponse(ImageSettings.class,
                "{\"Name\":\"Camera.Param\",\"Ret\":100,\"Camera.Param\":[{\"brightness\":1},{\"brightness\":2}]}"));
        List<ImageSettings> list = (List<ImageSettings>) reader.getValue();
        assertEquals(2, list.size());
        assertEquals(2f, list.get(1).brightness, 0f);

        assertTrue(reader.parseResponse(ImageSettings.class,
                "{\"Name\":\"Camera.Param\",\"Ret\":100,\"Camera.Param\":[null,{\"brightness\":3}]}"));
        list = (List<ImageSettings>) reader.getValue();
        assertEquals(1, list.size());
        assertEquals(3f, list.get(0).brightness, 0f);

        // A list of lists: its first list is read.
        assertTrue(reader.parseResponse(ImageSettings.class,
                "{\"Name\":\"Camera.Param\",\"Ret\":100,\"Camera.Param\":[[{\"brightness\":4}]]}"));
        assertEquals(4f, ((List<ImageSettings>) reader.getValue()).get(0).brightness, 0f);
    }

    @Test
    public void aFailedOrNamelessReplyIsRefused() {
        ResponseReader reader = new ResponseReader(1);
        assertFalse(reader.parseResponse(ImageSettings.class, "{\"Name\":\"Camera.Param\",\"Ret\":-11301}"));
        assertNull(reader.getValue());
        assertEquals(-11301, reader.retCode);

        // Without a name only Ret 100 (done) counts.
        assertTrue(new ResponseReader(1).parseResponse(ImageSettings.class, "{\"Ret\":100}"));
        assertFalse(new ResponseReader(1).parseResponse(ImageSettings.class, "{\"Ret\":101}"));
        assertFalse(new ResponseReader(1).parseResponse(ImageSettings.class, "not json"));
        assertFalse(new ResponseReader(1).parseResponse(ImageSettings.class, ""));
    }
}
