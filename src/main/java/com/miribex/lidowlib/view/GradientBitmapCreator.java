/*
 * Renders a gradient bitmap from a GradientRes with two or three colours, using a 300x300 base
 * square. With loopFlag set, it draws a clamped radial gradient on a bitmap trimmed to the image
 * aspect ratio. Otherwise, it draws a mirrored linear gradient along the square's diagonal, turned
 * by rotate plus 45 degrees. move and scale set where the colour stops fall. The paint and colour
 * arrays are reused and overwritten on every call, so one instance should not be used by two
 * threads at once.
 */
package com.miribex.lidowlib.view;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;

import com.miribex.lidowlib.resource.res.GradientRes;

public class GradientBitmapCreator {
	/**
	 * Base rectangle as left, top, right, bottom; it gives the default bitmap size and the ends of
	 * the linear gradient.
	 */
	private float[] size=new float[]{0,0,300,300};
	float[] colorScale=new float[]{0,1};
	float[] colorScale2=new float[]{0,0.5f,1};
	private Paint paint;
	private int[] colors;
	private int[] colors2;
	public GradientBitmapCreator(){
		paint=new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		colors=new int[2];
		colors2=new int[4];
	}
	
	/**
	 * A null res yields null, and a color3 of -1 selects the two-colour path.
	 */
	public Bitmap createGradientColorBitmap(GradientRes res,int rotate,float move,float scale,float imgWHScale, boolean loopFlag) {
		Bitmap bitmap = null;
		if(res==null){
			return null;
		}else if(res.getColor3()==-1){
			bitmap = createGradientColorBitmap(res.getColor1(),res.getColor2(),rotate,move,scale,imgWHScale, loopFlag);
		}else{
			bitmap = createGradientColorBitmap(res.getColor1(),res.getColor2(),res.getColor3(),rotate,move,scale,imgWHScale, loopFlag);
		}
		return bitmap;
	}
	private Bitmap createGradientColorBitmap(int color1,int color2,int rotate,float move,float scale,float imgWHScale, boolean loopFlag) {
		colors[0]=color1;
		colors[1]=color2;
		Matrix m=new Matrix();
		float[] rotateSize=new float[]{size[0],size[1],size[2],size[3]};
		// Loop mode matches the bitmap to the image aspect ratio: a ratio of 1.5 gives 300x200,
		// and a ratio of 0.5 gives 150x300.
		if(loopFlag){
			// 当图片的长宽比大于1的时候,宽度不变，高度减小,反之高度不变，宽度减小
			if(imgWHScale>1){
				rotateSize[3] = (size[2]/imgWHScale);
			}else{
				rotateSize[2] = (size[3]*imgWHScale);
			}
		}
		// The bitmap is sized before the points are rotated, so the rotation changes only the
		// gradient line and not the bitmap size.
		Bitmap bitmap = Bitmap.createBitmap((int)rotateSize[2],
				(int)rotateSize[3] , Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		
		if(!loopFlag){
			// Rotating the diagonal about the centre sets the gradient direction; with rotate 0,
			// it runs from (150, -62) to (150, 362), a vertical sweep long enough to cover the
			// square.
			m.postRotate(rotate+45,size[2]/2,size[3]/2);
			m.mapPoints(rotateSize);
		}
		
		// Stops are centred on move and spread by scale, so move 0.5 with scale 0.4 gives stops at
		// 0.3 and 0.7.
		colorScale=new float[]{move-scale/2,move+scale/2};
		Shader shader = null;
		if(loopFlag){
			// The radius is half the longer side, so the clamped outer colour appears only in the
			// corners.
			shader = new RadialGradient(rotateSize[2]/2, rotateSize[3]/2, rotateSize[2]>rotateSize[3]?rotateSize[2]/2:rotateSize[3]/2, 
					colors,colorScale,TileMode.CLAMP);  
		}else{
			shader = new LinearGradient(rotateSize[0],rotateSize[1],rotateSize[2],rotateSize[3],
					colors,colorScale, TileMode.MIRROR);
		}
		paint.setShader(shader);
		// The rectangle always covers the full base square; any part outside a trimmed loop-mode
		// bitmap is clipped by the canvas.
		canvas.drawRect(new Rect(0, 0,(int)size[2],(int)size[3]), paint);
		return bitmap;
    }
	private Bitmap createGradientColorBitmap(int color1,int color2,int color3,int rotate,float move,float scale,float imgWHScale, boolean loopFlag) {
		// The inputs are narrowed so that two colour transitions fit in one range: scale is halved
		// and move is multiplied by two thirds.
		scale=scale*0.5f;
		move=move*0.66666666666f;
		colors2[0]=color1;
		colors2[1]=color2;
		colors2[2]=color2;
		colors2[3]=color3;
		Matrix m=new Matrix();
		float[] rotateSize=new float[4];
		rotateSize[0]=size[0];
		rotateSize[1]=size[1];
		rotateSize[2]=size[2];
		rotateSize[3]=size[3];
		if(loopFlag){
			// 当图片的长宽比大于1的时候,宽度不变，高度减小,反之高度不变，宽度减小
			if(imgWHScale>1){
				rotateSize[3] = (size[2]/imgWHScale);
			}else{
				rotateSize[2] = (size[3]*imgWHScale);
			}
		}
		Bitmap bitmap = Bitmap.createBitmap((int)rotateSize[2],
				(int)rotateSize[3] , Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		
		if(!loopFlag){
			m.postRotate(rotate+45,size[2]/2,size[3]/2);
			m.mapPoints(rotateSize);
		}
		
		// color2 is listed twice, giving two transitions with a flat band between; move 0.75 and
		// scale 0.6 become 0.5 and 0.3, so the stops are 0.4, 0.6, 0.733 and 0.933.
		float colorl1=move-scale/3;
		float colorl2=move+scale/3;
		float colorl3=move+(1f/3f)-scale/3;
		float colorl4=move+(1f/3f)+scale/3;
		
		// Keeps the stop positions from going backward; with move 0.5 and scale 0.6 after halving,
		// colorl3 would be 0.633, below colorl2 at 0.7, so it is raised to 0.7.
		if(colorl3-colorl2<0) colorl3 = colorl2;
		
		colorScale2=new float[]{colorl1,colorl2,colorl3,colorl4};
		Shader shader = null;
		if(loopFlag){
			shader = new RadialGradient(rotateSize[2]/2, rotateSize[3]/2, rotateSize[2]>rotateSize[3]?rotateSize[2]/2:rotateSize[3]/2, 
					colors2,colorScale2,TileMode.CLAMP);  
		}else{
			shader = new LinearGradient(rotateSize[0],rotateSize[1],rotateSize[2],rotateSize[3],
					colors2,colorScale2, TileMode.MIRROR);
		}
		paint.setShader(shader);
		canvas.drawRect(new Rect(0, 0,(int)size[2],(int)size[3]), paint);
		return bitmap;
    }
}
