package com.telrovo.wssg;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

/**
 * One MP3 encoder for the process: init, encode 16-bit PCM as often as needed, flush, close. The
 * encoding is jump3r's (a Java port of LAME). A mono buffer feeds both channels when the output
 * has two.
 */
public class Lame {
    private static de.sciss.jump3r.mp3.Lame lame;
    private static LameGlobalFlags gfp;

    /**
     * outBitrate in kbit/s; quality 0 (best) to 9 (fastest).
     */
    public static void init(int inSamplerate, int outChannel, int outSamplerate, int outBitrate, int quality) {
        lame = new de.sciss.jump3r.mp3.Lame();
        GainAnalysis ga = new GainAnalysis();
        BitStream bs = new BitStream();
        Presets p = new Presets();
        QuantizePVT qupvt = new QuantizePVT();
        Quantize qu = new Quantize();
        VBRTag vbr = new VBRTag();
        Version ver = new Version();
        ID3Tag id3 = new ID3Tag();
        Reservoir rv = new Reservoir();
        Takehiro tak = new Takehiro();
        MPGLib mpg = new MPGLib();
        Interface intf = new Interface();
        Common common = new Common();
        lame.setModules(ga, bs, p, qupvt, qu, vbr, ver, id3, mpg);
        bs.setModules(ga, mpg, ver, vbr);
        id3.setModules(bs, ver);
        p.setModules(lame);
        qu.setModules(bs, rv, qupvt, tak);
        qupvt.setModules(tak, rv, lame.enc.psy);
        rv.setModules(bs);
        tak.setModules(qupvt);
        vbr.setModules(lame, bs, ver);
        mpg.setModules(intf, common);
        intf.setModules(vbr, common);

        gfp = lame.lame_init();
        gfp.num_channels = outChannel;
        gfp.in_samplerate = inSamplerate;
        gfp.out_samplerate = outSamplerate;
        gfp.brate = outBitrate;
        gfp.quality = quality;
        gfp.write_id3tag_automatic = false;
        lame.lame_init_params(gfp);
    }

    /**
     * Returns the number of MP3 bytes written to mp3buf, negative on failure.
     */
    public static int encode(short[] buffer, int samples, byte[] mp3buf, int size) {
        int[] pcm = new int[samples];
        for (int i = 0; i < samples; i++) {
            pcm[i] = buffer[i] << 16;
        }
        return lame.lame_encode_buffer_int(gfp, pcm, pcm, samples, mp3buf, 0, size);
    }

    /**
     * Writes the frames still held by the encoder; returns their size, negative on failure.
     */
    public static int flush(byte[] mp3buf, int size) {
        return lame.lame_encode_flush(gfp, mp3buf, 0, size);
    }

    public static void close() {
        lame.lame_close(gfp);
        lame = null;
        gfp = null;
    }
}
