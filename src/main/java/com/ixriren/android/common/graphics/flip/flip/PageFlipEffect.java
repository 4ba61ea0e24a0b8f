/*
 * Draws a page-curl transition on an Android Canvas, driven by touch drags and by automatic
 * stepping after release. Geometry is computed with Point2f/Line2f in a y-up frame where screen y
 * is negated. update() folds the page along the perpendicular bisector between a track point and
 * the bottom-right corner, then writes screen-space corners into four 4-vertex strips that play()
 * draws: the revealed page, a shadow beside the fold, the folded back and the shadow under it.
 * beforePlay must run first, since it sets the bitmaps, shaders, corners and vertex arrays that
 * onTouchEvent, play and autoUpdate read. phrase moves from START to DRAG to an AUTO phrase, and
 * ends at FINISH when the track point reaches its target.
 */
package com.ixriren.android.common.graphics.flip.flip;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.Log;
import android.view.MotionEvent;

import com.ixriren.android.common.graphics.flip.AbstractEffect;
import com.ixriren.android.common.graphics.flip.EffectStub;
import com.ixriren.android.common.graphics.flip.math.Line2f;
import com.ixriren.android.common.graphics.flip.math.Point2f;

/**
 * 페이지플립 <br/>
 * */
public class PageFlipEffect extends AbstractEffect {
	
	private boolean useToolBar = false;
	/** 静态常量<br/> */
	private final static int SHADOW_WIDTH = 40;
	/**
	 * Static, so every instance sees the corners from the latest beforePlay; top Y values are
	 * moved down by the status bar and bottom Y values up by the bottom bar.
	 */
	private static int T_L_X, T_L_Y, T_R_X, T_R_Y, B_L_X, B_L_Y, B_R_X, B_R_Y, O_B_L_X, O_B_L_Y ;
	/** 静态常量<br/> */
	private final static float INTER_DIS = 700;
	/**
	 * Pixels along x that autoUpdate moves the track point per frame: a point 450 px from its
	 * target arrives in 5 frames, the last step clamped to the target.
	 */
	private final static float ROUTE_RESTORE_SPEED = 100;
	private final static float ROUTE_FLIP_SPEED = 100;
	/** bitmap<br/> */
	private Bitmap bitmapPre, bitmapNow, bitmapAfter,bitmapBack,bitmapShadow,bitmapToolbar;
	/** Point2f<br/> */
	private Point2f tlPoint, brPoint, trPoint, blPoint,oblPoint,blPointT,brPointT,trackPoint,clickPoint,crossPoint,tempPoint;//trackPoint为操作点坐标
	/** Line2f<br/> */
	private Line2f dragLine, restrictLine, tLine, bLine, rLine, shadowLine = new Line2f(),leftshadowLine = new Line2f(),routLine,flipLine,collideLine;	
	/** float<br/> */
	private float downX, downY, upX, upY, interTime, dragDistance;
	private int statusBarHeight;
	private int bottomBarHeight;
	/** double<br/> */
	private double distanceToBR, distanceToBL;
	/** boolean<br/> */
	private boolean dragPermission = false,fullToolbar = false;
	
	/**
	 * Each array holds four (x, y) pairs; drawVertices is given the float count 8, and indices
	 * {0,1,2,3} draw the four vertices as a two-triangle strip.
	 */
	private int vertexCountFlipPage = 8,vertexCountNextPage = 8,vertexCountShadowPage = 8;	
	private float flipPageVerts[] = new float[vertexCountFlipPage];
	private float nextPageVerts[] = new float[vertexCountNextPage];
	private float shadowPageVerts[] = new float[vertexCountNextPage];
	private float leftshadowPageVerts[] = new float[vertexCountShadowPage];
	/**
	 * Only the first four colours pair with the four strip vertices: the fold-line vertices (0 and
	 * 2) get the first value and the shadow-line vertices (1 and 3) the second, so the gradient
	 * runs across the band; leftshadowcolors swaps the pairing because its fold-line vertices are
	 * 1 and 3.
	 */
	private int shadowcolors[] = {0xBB0E0E22, 0x00FFFFFF,  
            0xBB0E0E22, 0x00FFFFFF,  
            0x60000000, 0x60000000,  
            0x60000000, 0x60000000};  
	private int leftshadowcolors[] = {0x00FFFFFF, 0xBB0E0E22,  
            0x00FFFFFF, 0xBB0E0E22,  
            0x60000000, 0x60000000,  
            0x60000000, 0x60000000}; 
	private short indices[] = {0, 1, 2, 3};	
	/**
	 * Texture coordinates for nextPageVerts; update() rewrites them each frame so the revealed
	 * bitmap is sampled at the same screen spot the strip covers.
	 */
	private float utCords[] = new float[] { 0.0f, 188f, 139.0f, 188.0f,  0.0f, 0.0f, 188.0f, 0.0f };	
	/**
	 * Texture coordinates for the folded back, sampled through paintBack's shader; they stay
	 * constant across frames.
	 */
	private float utCordsBack[] = new float[] { 31.0f, 31.0f, 0.0f, 31f,  31.0f, 0.0f, 0.0f, 0.0f };
	
	private Paint paintPicAfter = new Paint();
	private Paint paintColor = new Paint();
	private Paint paintBack = new Paint();
	private Paint paintShadow = new Paint();

	public PageFlipEffect(){
		
	}
	@Override
	public boolean beforePlay(EffectStub data) {
		// The stub must be a PageFlipStub, otherwise the cast throws ClassCastException.
		PageFlipStub pageStub = (PageFlipStub) data;
		phrase = pageStub.getStartPhrase();
		direction = pageStub.getDirection();
		bitmapPre = pageStub.getBitmapBefore();
		bitmapNow = pageStub.getBitmapCurrent();
		bitmapAfter = pageStub.getBitmapAfter();
		bitmapBack = pageStub.getBitmapPageBack();
		bitmapShadow = pageStub.getBitmapPageShadow();
		Matrix matrixBack;
		
		Shader.TileMode tileModeX = Shader.TileMode.CLAMP;
		Shader.TileMode tileModeY = Shader.TileMode.CLAMP;
		BitmapShader bitmapShader;
		
		// Going forward reveals bitmapAfter under the curl; going back uses bitmapNow, because the
		// previous page is drawn as the base. A NullPointerException here leaves the paint without
		// a shader instead of stopping setup.
		try {
			if(direction == DIRECTION_NEXT)
				bitmapShader=new BitmapShader(bitmapAfter,tileModeX,tileModeY);
			else 
				bitmapShader=new BitmapShader(bitmapNow,tileModeX,tileModeY);
		} catch (NullPointerException e) {
			e.printStackTrace();
			bitmapShader = null;
		}		
		paintPicAfter.setShader(bitmapShader);
		
		try {
			bitmapShader = new BitmapShader(bitmapBack,tileModeX,tileModeY);
		} catch (NullPointerException e) { 
			e.printStackTrace();
			bitmapShader = null;
		}		
		paintBack.setShader(bitmapShader);
		paintBack.setAlpha(245);
		matrixBack = new Matrix();
		matrixBack.setScale(-1f, 1f);
		
		bitmapShader = new BitmapShader(bitmapShadow, tileModeX,tileModeY);
		paintShadow.setShader(bitmapShader);
		paintShadow.setAlpha(245);
		
		
		statusBarHeight = pageStub.getStatusBarHeight();
		bottomBarHeight = pageStub.getBottomBarHeight();
		
		// Page corners are shifted so the page lies between the status bar and the bottom bar.
		T_L_X=pageStub.getT_l_x();
		T_L_Y=pageStub.getT_l_y()+statusBarHeight;
		Log.e("T_L_X","" + T_L_X);
		Log.e("T_L_Y","" + T_L_Y);
		T_R_X=pageStub.getT_r_x();
		T_R_Y=pageStub.getT_r_y()+statusBarHeight;
		B_L_X=pageStub.getB_l_x();
		B_L_Y=pageStub.getB_l_y()- bottomBarHeight;
		B_R_X=pageStub.getB_r_x();
		B_R_Y=pageStub.getB_r_y()- bottomBarHeight;		
		O_B_L_X=pageStub.getO_b_l_x();
		O_B_L_Y=pageStub.getO_b_l_y() - bottomBarHeight;		
		// 在坐标系中构造边线与矩形区域
		tlPoint = new Point2f(T_L_X, -T_L_Y);// top left point of page
		trPoint = new Point2f(T_R_X, -T_R_Y);// top right point of page
		blPoint = new Point2f(B_L_X, -B_L_Y);// bottom left point of page
		brPoint = new Point2f(B_R_X, -B_R_Y);// bottom right point of page
		oblPoint = new Point2f(O_B_L_X, -O_B_L_Y);// original bottom left point of page
		tLine = new Line2f(tlPoint, trPoint);// top line of page
		bLine = new Line2f(blPoint, brPoint);// bottom line of page
		rLine = new Line2f(trPoint, brPoint);// right line of page
		
		// With the toolbar in use, the grab targets sit above the bottom corners by the toolbar
		// height minus 5, so touches on the toolbar's upper edge still start a drag; otherwise
		// they equal the page corners.
		if(useToolBar){
			fullToolbar = pageStub.isFullToolbar();
			bitmapToolbar=pageStub.getBitmapToolbar();
			blPointT=new Point2f(B_L_X, -(B_L_Y-bitmapToolbar.getHeight()+5));// bottom left point of page
			brPointT=new Point2f(B_R_X, -(B_R_Y-bitmapToolbar.getHeight()+5));// bottom right point of page
		}else{
			blPointT=new Point2f(B_L_X, -B_L_Y);
			brPointT=new Point2f(B_R_X, -B_R_Y);
		}		
		// Every vertex starts at x = brPoint.x, so each strip has zero area and nothing shows
		// before the first update.
		vertsInit();
		
		// Auto phrases start without a drag from a fixed track point. For a direction the case
		// does not cover, trackPoint stays as it was, and if that is null the first autoUpdate
		// ends the effect.
		switch (phrase) {
		case AUTO_RIGHT_TO_LEFT:
			if(direction == DIRECTION_NEXT){
				trackPoint = new Point2f(100,-300); 
				callback.updateFace(direction);	
			}
			result = true;
			break;
		case AUTO_LEFT_TO_RIGHT:
			if(direction == DIRECTION_PREVOUS){
				trackPoint = new Point2f(-300,-400); 
				callback.updateFace(direction);	
			}
			result = true;
			break;
		}
		return true;
	}

	@Override
	public boolean play(Canvas canvas) {
		// Auto phrases advance one step before drawing, so each frame moves the fold; only
		// FINISH_PHRASE returns true.
		switch (phrase) {
		case FINISH_PHRASE:		
			return true;
		case AUTO_RIGHT_TO_LEFT:
			// Forward flips head for oblPoint, carrying the fold off to the left; backward ones
			// head for brPoint, laying the page flat again.
			autoUpdate(trackPoint,direction == DIRECTION_NEXT ? oblPoint:brPoint);
			break;
		case AUTO_LEFT_TO_RIGHT:
			autoUpdate(trackPoint,direction == DIRECTION_NEXT ? oblPoint:brPoint);
			break;
		}
		// The base page is drawn first, offset by statusBarHeight; any exception only skips the
		// base, and the strips are still drawn.
		try {
			switch (direction) {
			case DIRECTION_NEXT:
				if(phrase != AUTO_LEFT_TO_RIGHT)
					canvas.drawBitmap(bitmapNow, 0, statusBarHeight, paintColor);
				break;
			case DIRECTION_PREVOUS:
				if(phrase == AUTO_RIGHT_TO_LEFT)
					canvas.drawBitmap(bitmapNow, 0, statusBarHeight, paintColor);				
				else if(phrase == AUTO_LEFT_TO_RIGHT) 
					canvas.drawBitmap(bitmapPre, 0, statusBarHeight, paintColor);
				else if(phrase == DRAG_PHRASE) 
					canvas.drawBitmap(bitmapPre, 0, statusBarHeight, paintColor);
				break;
			}
		} catch (Exception e) {
		}
		// Later strips paint over earlier ones, so the folded back covers the revealed page and
		// its left shadow, and the under-curl shadow goes on top.
		canvas.drawVertices(Canvas.VertexMode.TRIANGLE_STRIP, vertexCountNextPage,nextPageVerts,0,utCords,0,null,0,indices,0,4,paintPicAfter);		
		canvas.drawVertices(Canvas.VertexMode.TRIANGLE_STRIP, vertexCountShadowPage,leftshadowPageVerts,0,null,0,leftshadowcolors,0,indices,0,4,paintColor);
		canvas.drawVertices(Canvas.VertexMode.TRIANGLE_STRIP, vertexCountFlipPage,flipPageVerts,0,utCordsBack,0,null,0,indices,0,4,paintBack);
		canvas.drawVertices(Canvas.VertexMode.TRIANGLE_STRIP, vertexCountShadowPage,shadowPageVerts,0,null,0,shadowcolors,0,indices,0,4,paintColor);
		
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float touchX = event.getX();
		// Touch y is made relative to the status bar, then negated into the y-up frame the corner
		// points use.
		float touchY = event.getY() - statusBarHeight;
		clickPoint = new Point2f(touchX,-touchY);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if(phrase==DRAG_PHRASE){
				trackPoint = clickPoint.clone();			
				switch (direction) {	
				case DIRECTION_NEXT:
					// Releasing a forward drag left of 40% of B_R_X (288 when B_R_X is 720)
					// completes the flip toward oblPoint; otherwise the direction switches to
					// previous, so the same phrase springs back toward brPoint.
					if (touchX < B_R_X * 0.4) {
						if(dragPermission){
							phrase = AUTO_RIGHT_TO_LEFT;
							direction=DIRECTION_NEXT;
							result = true;//视图刷新
							callback.updateFace(direction);
						}
					} else {
						if(dragPermission){
							phrase = AUTO_RIGHT_TO_LEFT;
							direction=DIRECTION_PREVOUS;
						}					
					}
					break;
				case DIRECTION_PREVOUS:
					// A backward drag restarts the track point from the current fold tip, with y
					// negated back. Released right of 60% of B_R_X it heads for brPoint and
					// completes the previous page; otherwise it heads for oblPoint.
					if (touchX < B_R_X * 0.6) {
						if(dragPermission){
							trackPoint = new Point2f(flipPageVerts[0],-flipPageVerts[1]);
							phrase = AUTO_LEFT_TO_RIGHT;
							direction=DIRECTION_NEXT;
						}
					} else {
						if(dragPermission){
							trackPoint = new Point2f(flipPageVerts[0],-flipPageVerts[1]);
							phrase = AUTO_LEFT_TO_RIGHT;
							direction=DIRECTION_PREVOUS;
							callback.updateFace(direction);
							result = true;//视图刷新
						}
					}	
					break;
				
				}	
				// Cleared so that later MOVE events no longer change the fold.
				dragPermission = false;//拖动结束
			}
			upX = touchX;
			upY = touchY;
			// Uses event timestamps in milliseconds. If down and up share a timestamp, interTime
			// is 0 and the float division gives Infinity, which always passes the threshold.
			if (upX < downX) {
				interTime = (event.getEventTime() - event.getDownTime()) / 1000f;
				dragDistance = (float) Math.hypot(downX - upX, downY- upY);
				if (phrase != AUTO_RIGHT_TO_LEFT
						&& dragDistance / interTime >= INTER_DIS) {
					phrase = AUTO_RIGHT_TO_LEFT;
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:			
			// Only a touch in START_PHRASE can begin a drag: near the bottom-right target it goes
			// forward, near the bottom-left target it goes back, and anywhere else the effect
			// finishes.
			if(phrase==START_PHRASE){
				//用户是否可以拖动				
				distanceToBR = clickPoint.distanceWithPoint(brPointT);
				distanceToBL = clickPoint.distanceWithPoint(blPointT);
				if (distanceToBR < SENSIBILITY) {
					dragPermission = true;
					phrase = DRAG_PHRASE;
					direction=DIRECTION_NEXT;
					// Starting one pixel left of and above the corner gives dragLine a length and
					// a slope instead of a zero-length segment.
					clickPoint = new Point2f(brPoint.x-1,brPoint.y+1);
					update(clickPoint, brPoint);
				} else if (distanceToBL < SENSIBILITY ){
					dragPermission = true;
					phrase = DRAG_PHRASE;
					direction=DIRECTION_PREVOUS;
					clickPoint = new Point2f(oblPoint.x+1,oblPoint.y+1);
					update(clickPoint, brPoint);
				} else {
					Log.e("brPointT",brPointT.x + " " + brPointT.y);
					Log.e("blPointT",blPointT.x + " " + blPointT.y);
					Log.e("clickPoint",clickPoint.x + " " + clickPoint.y);
					Log.e("MotionEvent.ACTION_DOWN.error", "MotionEvent.ACTION_DOWN.error");	
					phrase = FINISH_PHRASE;
					result = false;
				}	
				// The press position is kept for the fling-speed check on release.
				downX = touchX;
				downY = touchY;
			}
			break;
		case MotionEvent.ACTION_MOVE://拖动过程
			if(dragPermission){
				switch (direction) {	
				case DIRECTION_NEXT:
					update(clickPoint, brPoint);
					break;
				case DIRECTION_PREVOUS:
					// Backward drags double the finger's x from O_B_L_X: with O_B_L_X = -500 and
					// the finger at 200, the tip goes to -100.
					update(new Point2f(O_B_L_X+clickPoint.x * 2,clickPoint.y), brPoint);
					break;
				}						
			}
			break;
			
		}
		return true;
	}
	/**
	 * Resets the strips to the degenerate state; nextPageVerts, shadowPageVerts and
	 * leftshadowPageVerts put vertex 1 at the screen-space corner and the rest at its mirrored y.
	 */
	private void vertsInit(){
		flipPageVerts[0] = brPoint.x;
		flipPageVerts[1] = brPoint.y;		
		flipPageVerts[2] = brPoint.x;
		flipPageVerts[3] = brPoint.y;
		
		flipPageVerts[4] = brPoint.x;
		flipPageVerts[5] = brPoint.y;
		
		nextPageVerts[0] = brPoint.x;
		nextPageVerts[1] = brPoint.y;		
		nextPageVerts[2] = brPoint.x;
		nextPageVerts[3] = -brPoint.y;
		
		nextPageVerts[4] = brPoint.x;
		nextPageVerts[5] = brPoint.y;
		
		nextPageVerts[6] = brPoint.x;
		nextPageVerts[7] = brPoint.y;
		
		shadowPageVerts[0] = brPoint.x;
		shadowPageVerts[1] = brPoint.y;		
		shadowPageVerts[2] = brPoint.x;
		shadowPageVerts[3] = -brPoint.y;		
		shadowPageVerts[4] = brPoint.x;
		shadowPageVerts[5] = brPoint.y;		
		shadowPageVerts[6] = brPoint.x;
		shadowPageVerts[7] = brPoint.y;
		
		leftshadowPageVerts[0] = brPoint.x;
		leftshadowPageVerts[1] = brPoint.y;		
		leftshadowPageVerts[2] = brPoint.x;
		leftshadowPageVerts[3] = -brPoint.y;		
		leftshadowPageVerts[4] = brPoint.x;
		leftshadowPageVerts[5] = brPoint.y;		
		leftshadowPageVerts[6] = brPoint.x;
		leftshadowPageVerts[7] = brPoint.y;
	}
	/**
	 * Changes touchPoint in place, so the clamping here also moves the caller's trackPoint. For
	 * any line type other than ORDINARY, the vertex arrays keep the previous frame.
	 */
	private void update(Point2f touchPoint, Point2f originPoint) {
		// In the y-up frame this stops the tip from going below the bottom edge.
		touchPoint.y = (touchPoint.y > brPoint.y) ? touchPoint.y : brPoint.y;
		dragLine = new Line2f(touchPoint, brPoint);// 构造新的线段，防止出现过细的页面,			
		restrictLine = new Line2f(touchPoint, blPoint);		
		if (dragLine.getLineType() == Line2f.ORDINARY) {
			// Pulls the tip onto a circle around the bottom-left corner whose radius is the page
			// width: with a width of 600 and a distance of 750, both offsets scale by 0.8, so the
			// fold never reaches past the spine.
			if (restrictLine.length() > (B_R_X - B_L_X)) {					
				float percentLine = (touchPoint.y - -B_L_Y) / restrictLine.length();// 相对y坐标
				float percentX = (touchPoint.x - B_L_X) / restrictLine.length();// 相对x坐标						
				touchPoint.x = B_L_X + percentX * (B_R_X - B_L_X);
				touchPoint.y = -(B_R_Y - percentLine* (B_R_X - B_L_X));
			}
			// The fold line is the perpendicular bisector of tip and corner, through their
			// midpoint with slope -1/k. Its start is clamped to blPoint when it would cross the
			// bottom left of the page.
			crossPoint = new Point2f((touchPoint.x + brPoint.x) / 2,(touchPoint.y + brPoint.y) / 2);				
			flipLine = new Line2f((float) -1 / dragLine.getK(), crossPoint);
			tempPoint= flipLine.calCrossPointWithSpecialLine(bLine);
			flipLine.setStartPoint(tempPoint.x<blPoint.x?blPoint:tempPoint);				
			flipLine.setEndPoint(flipLine.calCrossPointWithSpecialLine(rLine));
						
			//构造卷边下方的阴影
			shadowLine.setK(flipLine.getK());				
			// The under-curl shadow sits 40 units below the fold line and the left shadow 60 above
			// it, both parallel to it.
			shadowLine.setB(flipLine.getB() - SHADOW_WIDTH);
			tempPoint= shadowLine.calCrossPointWithSpecialLine(bLine);
			shadowLine.setStartPoint(tempPoint.x<blPoint.x?blPoint:tempPoint);		
			
			leftshadowLine.setK(flipLine.getK());				
			leftshadowLine.setB(flipLine.getB() + SHADOW_WIDTH * 1.5f);
			tempPoint= leftshadowLine.calCrossPointWithSpecialLine(bLine);
			leftshadowLine.setStartPoint(tempPoint.x<blPoint.x?blPoint:tempPoint);
			//整个页面的形状处理
			if( flipLine.getEndPoint().y< trPoint.y){				
				shadowLine.setEndPoint(shadowLine.calCrossPointWithSpecialLine(rLine));
				leftshadowLine.setEndPoint(leftshadowLine.calCrossPointWithSpecialLine(rLine));
				//下一页区域
				nextPageVerts[0] = flipLine.getStartPoint().x;
				nextPageVerts[1] = -flipLine.getStartPoint().y;
				nextPageVerts[4] = flipLine.getEndPoint().x;
				nextPageVerts[5] = -flipLine.getEndPoint().y;				
				nextPageVerts[6] = flipLine.getEndPoint().x;
				nextPageVerts[7] = -flipLine.getEndPoint().y;
				//卷边背面区域
				flipPageVerts[0] = touchPoint.x;
				flipPageVerts[1] = -touchPoint.y;				
				flipPageVerts[2] = flipLine.getStartPoint().x;
				flipPageVerts[3] = -flipLine.getStartPoint().y;				
				flipPageVerts[4] = flipLine.getEndPoint().x;
				flipPageVerts[5] = -flipLine.getEndPoint().y;				
				flipPageVerts[6] = flipLine.getEndPoint().x;
				flipPageVerts[7] = -flipLine.getEndPoint().y;		
				//从上面的边到shadowline处阴影区域
				shadowPageVerts[0] = nextPageVerts[0];
				shadowPageVerts[1] = nextPageVerts[1];
				shadowPageVerts[2] = shadowLine.getStartPoint().x;
				shadowPageVerts[3] = -shadowLine.getStartPoint().y;
				shadowPageVerts[4] = nextPageVerts[4];
				shadowPageVerts[5] = nextPageVerts[5];
				shadowPageVerts[6] = shadowLine.getEndPoint().x;
				shadowPageVerts[7] = -shadowLine.getEndPoint().y;
				//从右下边到leftshadowline处阴影区域
				leftshadowPageVerts[0] = leftshadowLine.getStartPoint().x;
				leftshadowPageVerts[1] = -leftshadowLine.getStartPoint().y;		
				leftshadowPageVerts[2] = nextPageVerts[0];
				leftshadowPageVerts[3] = nextPageVerts[1];
				leftshadowPageVerts[4] = leftshadowLine.getEndPoint().x;
				leftshadowPageVerts[5] = -leftshadowLine.getEndPoint().y;		
				leftshadowPageVerts[6] = nextPageVerts[4];
				leftshadowPageVerts[7] = nextPageVerts[5];
			}else{
				//与页面顶部相交的情况	
				collideLine = new Line2f(touchPoint,flipLine.getEndPoint());
				collideLine.setEndPoint(collideLine.calCrossPointWithSpecialLine(tLine));				
				flipLine.setEndPoint(flipLine.calCrossPointWithSpecialLine(tLine));
				shadowLine.setEndPoint(shadowLine.calCrossPointWithSpecialLine(tLine));
				leftshadowLine.setEndPoint(leftshadowLine.calCrossPointWithSpecialLine(tLine));
				
				nextPageVerts[0] = flipLine.getStartPoint().x;
				nextPageVerts[1] = -flipLine.getStartPoint().y;
				nextPageVerts[4] = flipLine.getEndPoint().x;
				nextPageVerts[5] = -flipLine.getEndPoint().y;				
				nextPageVerts[6] = trPoint.x;
				nextPageVerts[7] = -trPoint.y;			
				
				flipPageVerts[0] = touchPoint.x;
				flipPageVerts[1] = -touchPoint.y;				
				flipPageVerts[2] = flipLine.getStartPoint().x;
				flipPageVerts[3] = -flipLine.getStartPoint().y;				
				flipPageVerts[4] = collideLine.getEndPoint().x;
				flipPageVerts[5] = -collideLine.getEndPoint().y;				
				flipPageVerts[6] = flipLine.getEndPoint().x;
				flipPageVerts[7] = -flipLine.getEndPoint().y;		
				
				shadowPageVerts[0] = nextPageVerts[0];
				shadowPageVerts[1] = nextPageVerts[1];
				shadowPageVerts[2] = shadowLine.getStartPoint().x;
				shadowPageVerts[3] = -shadowLine.getStartPoint().y;
				shadowPageVerts[4] = nextPageVerts[4];
				shadowPageVerts[5] = nextPageVerts[5];
				shadowPageVerts[6] = shadowLine.getEndPoint().x;
				shadowPageVerts[7] = -shadowLine.getEndPoint().y;
				
				leftshadowPageVerts[0] = leftshadowLine.getStartPoint().x;
				leftshadowPageVerts[1] = -leftshadowLine.getStartPoint().y;		
				leftshadowPageVerts[2] = nextPageVerts[0];
				leftshadowPageVerts[3] = nextPageVerts[1];
				leftshadowPageVerts[4] = leftshadowLine.getEndPoint().x;
				leftshadowPageVerts[5] = -leftshadowLine.getEndPoint().y;		
				leftshadowPageVerts[6] = nextPageVerts[4];
				leftshadowPageVerts[7] = nextPageVerts[5];
			}		
			// Odd entries are y values; subtracting statusBarHeight matches the bitmap drawn at
			// that offset.
			for(int i=0;i<shadowPageVerts.length;i++){
				if(i%2!=0)
					utCords[i]=nextPageVerts[i]-statusBarHeight;//utCords 表示上面bitmap的实际坐标
				else{
					utCords[i]=nextPageVerts[i];
				}
			}			
		}
	}
	/**
	 * Steps the track point straight toward the target by recomputing y from the line through its
	 * current position and the target. It ends the effect once x matches the target or no point
	 * exists.
	 */
	private void autoUpdate(Point2f trackTouchPoint, Point2f originPoint) {
		if (trackTouchPoint == null){
			phrase = FINISH_PHRASE;
			return;
		}			
		if (trackTouchPoint.x == originPoint.x) {
			phrase = FINISH_PHRASE;
			return;
		}			
		routLine = new Line2f(trackTouchPoint, originPoint);	
		if (trackTouchPoint.x > originPoint.x) {
			// Clamping lands exactly on the target, so the equality check above ends the animation
			// on the next frame.
			trackTouchPoint.x -= ROUTE_RESTORE_SPEED;
			if (trackTouchPoint.x < originPoint.x) {
				trackTouchPoint.x = originPoint.x;
			}
			trackTouchPoint.y = (routLine.getK() * trackTouchPoint.x)+ routLine.getB();				
		} else {
			trackTouchPoint.x += ROUTE_FLIP_SPEED;
			if (trackTouchPoint.x > originPoint.x) {
				trackTouchPoint.x = originPoint.x;
			}
			trackTouchPoint.y = (routLine.getK() * trackTouchPoint.x)+ routLine.getB();
		}		
		update(trackTouchPoint, originPoint);
	}

}
