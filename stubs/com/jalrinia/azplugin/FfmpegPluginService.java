package com.jalrinia.azplugin;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.jalrinia.ffmpeg.FfmpegServiceStub;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the separate ffmpeg plug-in app (package com.jalrinia.azplugin, service action
 * com.jalrinia.azplugin.action.FFMPEG): a bound service answering the app's transactions by running
 * the machine's ffmpeg on the given files. Cut (5: input, output, start and end seconds), concat
 * (6: list file, output) and crop (1 and 4: input, output, width, height, x, y, quality as CRF) give
 * a Bundle with "result" 1 on success and 0 on failure; the progress line (7) is the running job's
 * latest progress line ("time=HH:MM:SS").
 */
public class FfmpegPluginService extends Service
{
    /** 2 and above allow cropping. */
    public int version = 2;
    /** The app's version code, sent once the app is connected. */
    public int appVersion;
    volatile String progressLine = "";

    @Override
    public IBinder onBind(Intent intent)
    {
        return new Plugin();
    }

    Bundle run(String... args)
    {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-nostdin", "-hide_banner"));
        command.addAll(Arrays.asList(args));
        int exit = 1;
        try
        {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            InputStream log = process.getInputStream();
            StringBuilder line = new StringBuilder();
            for (int c; (c = log.read()) != -1; )
            {
                if (c != '\r' && c != '\n')
                {
                    line.append((char) c);
                    continue;
                }
                if (line.indexOf("time=") >= 0)
                {
                    progressLine = line.toString();
                }
                line.setLength(0);
            }
            exit = process.waitFor();
        }
        catch (IOException | InterruptedException e)
        {
            e.printStackTrace();
        }
        Bundle result = new Bundle();
        result.putInt("result", exit == 0 ? 1 : 0);
        return result;
    }

    Bundle crop(String in, String out, int width, int height, int x, int y, int quality)
    {
        return run("-i", in, "-vf", "crop=" + width + ":" + height + ":" + x + ":" + y,
                "-c:v", "libx264", "-crf", String.valueOf(quality), "-c:a", "copy", out);
    }

    class Plugin extends FfmpegServiceStub
    {
        @Override
        public int getVersion()
        {
            return version;
        }

        @Override
        public String getProgressLine()
        {
            return progressLine;
        }

        @Override
        public Bundle concatVideos(String list, String out)
        {
            return run("-f", "concat", "-safe", "0", "-i", list, "-c", "copy", out);
        }

        @Override
        public Bundle cropVideo(String in, String out, int width, int height, int x, int y, int quality)
        {
            return crop(in, out, width, height, x, y, quality);
        }

        @Override
        public Bundle startSession(String in, String out, int width, int height, int x, int y, int quality)
        {
            return crop(in, out, width, height, x, y, quality);
        }

        @Override
        public Bundle cutVideo(String in, String out, String start, String end)
        {
            return run("-ss", start, "-to", end, "-i", in, "-c", "copy", out);
        }

        @Override
        public void setAppVersionCode(int versionCode)
        {
            appVersion = versionCode;
        }
    }
}
