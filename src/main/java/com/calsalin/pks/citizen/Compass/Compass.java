package com.calsalin.pks.citizen.Compass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

/*
 * A compass needle whose red half points north. The angle is how far north is turned
 * counter-clockwise on screen: the map rotation, or the device heading while start()
 * listens to the orientation sensor.
 */
public class Compass extends View {

    public SensorManager sensorManager;
    public SensorEventListener sensorEventListener;

    private double rotationAngle;
    private final Paint northPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint southPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path northHalf = new Path();
    private final Path southHalf = new Path();

    public Compass(Context context) {
        super(context);
        northPaint.setColor(Color.rgb(200, 30, 30));
        southPaint.setColor(Color.rgb(120, 120, 120));
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // values[0] is the azimuth: degrees clockwise from north the device points to
                setRotationAngle(event.values[0]);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
    }

    /*
     * Turns the needle with the device heading until the listener is unregistered.
     */
    @SuppressWarnings("deprecation")
    public void start() {
        Sensor orientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (orientation != null) {
            sensorManager.registerListener(sensorEventListener, orientation, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void setRotationAngle(double angle) {
        rotationAngle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float length = Math.min(cx, cy) * 0.9f;
        float halfWidth = length / 4f;

        northHalf.reset();
        northHalf.moveTo(cx, cy - length);
        northHalf.lineTo(cx + halfWidth, cy);
        northHalf.lineTo(cx - halfWidth, cy);
        northHalf.close();
        southHalf.reset();
        southHalf.moveTo(cx, cy + length);
        southHalf.lineTo(cx + halfWidth, cy);
        southHalf.lineTo(cx - halfWidth, cy);
        southHalf.close();

        canvas.save();
        canvas.rotate((float) -rotationAngle, cx, cy);
        canvas.drawPath(northHalf, northPaint);
        canvas.drawPath(southHalf, southPaint);
        canvas.restore();
    }
}
