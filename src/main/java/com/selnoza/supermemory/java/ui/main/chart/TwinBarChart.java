/*
 * Draws a grouped bar chart in which each group shows two adjacent bars, one for value A in the
 * primary color and one for value B in the secondary color, with a label under each group. setBars
 * stores the list, layoutBars turns values and view size into pixel geometry on each BarItem, and
 * animateBars drives animStep, which onDraw uses to clip every bar's height. A background task
 * posts growing steps through a main-looper Handler, so only the UI thread changes animStep and
 * invalidates. onSizeChanged reruns the layout, and a tap on a group opens a popup with both
 * values and draws an indicator line until the popup closes.
 */
package com.selnoza.supermemory.java.ui.main.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selnoza.supermemory.R;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import popup.PopupHelper;

/**
 * 柱状图：每组并排显示两根柱子
 */
public class TwinBarChart extends View
{
  public final String tag = "TwinBarChart";

  /**
   * One group of the chart: the two raw values plus the pixel geometry that layoutBars writes and
   * onDraw reads.
   */
  public static class BarItem implements Cloneable{
    public String label;
    public int valueA;
    public int valueB;

    /**
     * Larger of |valueA| and |valueB|; the constructors and both setters keep it in step, and
     * layoutBars scales every bar against the largest maxAbs in the list.
     */
    public int maxAbs;      // 绝对值最大

    // 显示位置
    public int offsetA = 0;         // 左侧预留空间
    /**
     * Pixel length of bar A at full animation; layoutBars derives it from |valueA| and never makes
     * it negative.
     */
    public int heightA = 0;
    /**
     * Width of bar B; layoutBars sets both offsets to half of barWidth, so the two bars together
     * fill one bar width.
     */
    public int offsetB = 0;         // 中间预留空间
    public int heightB = 0;
    public int leftA = 0;
    public int topA = 0;
    public int rightA = 0;
    public int bottomA = 0;
    public int leftB = 0;
    public int topB = 0;
    public int rightB = 0;
    public int bottomB = 0;
    /**
     * Baseline point for the label text: horizontally centred on the group and vertically inside
     * the label band under the x-axis.
     */
    public Point labelPos = new Point(0, 0);

    /**
     * Reused by onDraw each frame to avoid allocating; its top follows animStep.
     */
    public Rect rectA = new Rect(0, 0,0, 0);
    public Rect rectB = new Rect(0, 0,0, 0);

    /**
     * When the hit test reaches a disabled item it stops and reports no hit, so a chart filled
     * with disabled items ignores taps.
     */
    public boolean disabled = false;

    public BarItem(String label, int valueA, int valueB) {
      this.label = label;
      this.valueA = valueA;
      this.valueB = valueB;
      this.maxAbs = Math.max(Math.abs(valueA), Math.abs(valueB));
    }

    public BarItem(String label, int valueA, int valueB, boolean disabled) {
      this(label, valueA, valueB);
      this.disabled = disabled;
    }

    public void setValues(int valueA, int valueB) {
      this.valueA = valueA;
      this.valueB = valueB;
      this.maxAbs = Math.max(Math.abs(valueA), Math.abs(valueB));
    }

    public void setLabelAndValues(String label, int valueA, int valueB) {
      this.label = label;
      this.valueA = valueA;
      this.valueB = valueB;
      this.maxAbs = Math.max(Math.abs(valueA), Math.abs(valueB));
    }

    public double getValueA() {
      return valueA;
    }
    public double getValueB() {
      return valueB;
    }

    @Override
    public Object clone() {
      BarItem o = null;
      try{
        o = (BarItem)super.clone();
      }catch(CloneNotSupportedException e) {
        o = new BarItem("", 0, 0);
      }
      return o;
    }

    public static boolean isDisabled(BarItem item) { return item.disabled; }
  }

  /**
   * Label size in sp; layoutBars may shrink it to fit the group width, and onDraw converts it to
   * pixels.
   */
  public int textSize = 12;

  public Paint fillPaint = new Paint();
  public Paint strokePaint = new Paint();

  public Paint textPaint = new Paint();

  public int primaryColor = 0xffff8a65;
  public int secondaryColor = 0xff81c784;

  /**
   * Items actually laid out and drawn; setBars replaces this reference with the caller's list
   * rather than copying it.
   */
  public List<BarItem> bars = new ArrayList<BarItem>();

  /**
   * Height of the label band below the x-axis; graphicHeight is the view height minus this band.
   */
  public int labelHeight = 0;
  public int winWidth = 0;
  public int winHeight = 0;
  public int graphicHeight = 0;
  public int groupSpacing = 0;           // 组间距

  // 动态变化柱子长度
  public Handler 	handler = null;
  /**
   * Current animation height in pixels; onDraw draws bars only while it is in (0, graphicHeight]
   * and caps each bar at this height.
   */
  public int       animStep = 0;

  public float touchX = 0;
  public float touchY = 0;

  /**
   * X of the tap indicator line; zero means no line, which the popup's dismiss listener restores.
   */
  public float indicatorX = 0;       // 指示指针位置

  public PopupWindow.OnDismissListener dismissListener;
  public PopupHelper popup;

  public interface ChartEventListener {

  }

  public List<ChartEventListener> listeners;

  public TwinBarChart(Context context, @Nullable AttributeSet attrs)
  {
    super(context, attrs);
    initView(attrs);
  }

  public List<BarItem> items = new ArrayList<BarItem>();
  public String labelA = "";
  public String labelB = "";

  /**
   * Builds random demo data, every item disabled: 12 or 7 items with resource labels, otherwise
   * numbers items labelled only at even indices with 1-based numbers, for example 1, "", 3, "". A
   * count of zero or less leaves the list empty.
   */
  public final void fillSampleData(int numbers)
  {
    items.clear();
    switch (numbers) {
      case 12: {
        items.add(new BarItem(getResources().getString(R.string.research_tagInReality), (int)(Math.random()*10), (int)(Math.random()*30), true));
        items.add(new BarItem(getResources().getString(R.string.history_last_month), (int)(Math.random()*20), (int)(Math.random()*10), true));
        items.add(new BarItem(getResources().getString(R.string.SQL_TAGS), (int)(Math.random()*30), (int)(Math.random()*15), true));
        items.add(new BarItem(getResources().getString(R.string.actionbar_menu_backuprestore), (int)(Math.random()*40), (int)(Math.random()*50), true));
        items.add(new BarItem(getResources().getString(2131952271), (int)(Math.random()*10), (int)(Math.random()*40), true));
        items.add(new BarItem(getResources().getString(R.string.research_dealusingTagToBeVisited), (int)(Math.random()*20), (int)(Math.random()*30), true));
        items.add(new BarItem(getResources().getString(R.string.research_dealUsingTagAsQuestion), (int)(Math.random()*30), (int)(Math.random()*45), true));
        items.add(new BarItem(getResources().getString(R.string.mSettings_permission_recycleBin), (int)(Math.random()*40), (int)(Math.random()*26), true));
        items.add(new BarItem(getResources().getString(R.string.version_update_log), (int)(Math.random()*10), (int)(Math.random()*77), true));
        items.add(new BarItem(getResources().getString(R.string.kk_res_edit), (int)(Math.random()*20), (int)(Math.random()*23), true));
        items.add(new BarItem(getResources().getString(R.string.kk_res_summary), (int)(Math.random()*30), (int)(Math.random()*10), true));
        items.add(new BarItem(getResources().getString(2131951920), (int)(Math.random()*40), (int)(Math.random()*30), true));
        break;
      }
      case 7: {
        items.add(new BarItem(getResources().getString(R.string.title_study), (int)(Math.random()*10), (int)(Math.random()*30), true));
        items.add(new BarItem(getResources().getString(R.string.main_memory_show_card_back), (int)(Math.random()*20), (int)(Math.random()*10), true));
        items.add(new BarItem(getResources().getString(R.string.main_has_memory_default), (int)(Math.random()*30), (int)(Math.random()*15), true));
        items.add(new BarItem(getResources().getString(2131952881), (int)(Math.random()*40), (int)(Math.random()*50), true));
        items.add(new BarItem(getResources().getString(2131952051), (int)(Math.random()*10), (int)(Math.random()*40), true));
        items.add(new BarItem(getResources().getString(2131952715), (int)(Math.random()*20), (int)(Math.random()*30), true));
        items.add(new BarItem(getResources().getString(R.string.summary), (int)(Math.random()*30), (int)(Math.random()*45), true));
        break;
      }
      default:{
        for(int i = 0; i<numbers; i++)
        {
          String label = i%2==0? String.valueOf(i+1):"";
          items.add(new BarItem(label, (int)(Math.random()*10), (int)(Math.random()*30), true));
        }
      }
    }
  }

  public final void initView(AttributeSet attrs)
  {
    if(attrs != null)
    {
      // Only the two bar colors can come from XML; any attribute that is missing keeps the default
      // set in the field initializer.
      TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.attrIds17);
      primaryColor = a.getInt(R.styleable.attrIds17_barPrimaryColor, primaryColor);
      secondaryColor = a.getInt(R.styleable.attrIds17_barSecondaryColor, secondaryColor);
      a.recycle();
    }

    fillPaint.setColor(Color.LTGRAY);
    fillPaint.setAntiAlias(true);
    fillPaint.setStyle(Paint.Style.FILL);

    strokePaint.setColor(Color.GRAY);
    strokePaint.setAntiAlias(true);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(1);

    textPaint.setColor(ContextCompat.getColor(getContext(), R.color.App_Text_Primary));
    textPaint.setAntiAlias(true);
    textPaint.setTextAlign(Paint.Align.CENTER);

    // Created on the main looper so that messages posted by the background animation task update
    // animStep and invalidate on the UI thread.
    this.handler = new Handler(Looper.getMainLooper()) {
      // 重写handleMessage方法，根据msg中what的值判断是否执行后续逻辑操作
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
          TwinBarChart.this.animStep = (Integer)msg.obj;
          TwinBarChart.this.invalidate();
        }
      }
    };

    this.listeners = new ArrayList<ChartEventListener>();

    // Closing the popup clears the indicator and redraws at full height without animating, so the
    // line disappears.
    this.dismissListener = new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        indicatorX = 0;
        animateBars(false);   // 没有动画效果，恢复重绘，以便将指示区域清除
      }
    };
    this.popup = new PopupHelper(this.dismissListener);
  }

  public void dismissPopup() { popup.dismiss(); }

  /**
   * 设置图表样本数据
   */
  public void configure(int inColor, int outColor, int numbers) {
    this.setColors(inColor, outColor);

    // 填充测试数据
    fillSampleData(numbers);
    setBars(items, false);
  }

  public  void setLabels(String inLabel, String outLabel)
  {
    this.labelA = inLabel;
    this.labelB = outLabel;
  }

  /**
   * 动画效果。反复调用重绘以便于实现动画效果
   *    动画是通过多线程实现：当执行animateBars之后，自动执行子线程逐步绘制：每隔1ms，步进加大（柱子长度加大），并请求重绘
   */
  public void animateBars(boolean type)
  {
    Logger.debug(tag, "draw: animated = " + type);

    // Nothing to draw before data or a measured size exists; onSizeChanged later lays out again.
    if((bars.size() == 0) || (winWidth == 0) || (winHeight == 0)) return;

    if(!type)
    {
      // Setting animStep to graphicHeight makes onDraw draw every bar at its full height in a
      // single frame.
      this.animStep = this.graphicHeight;
      invalidate();
      return;
    }

    // Step zero draws no bars, so the chart starts empty until the first posted step arrives.
    this.animStep = 0;

    BackgroundExecutor.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        if(TwinBarChart.this.bars.size()>0)
        {
          // Posts steps 0, 2, 4, and so on below graphicHeight, with about 1 ms sleep between
          // them; because bar heights are at most 90% of graphicHeight, the later steps already
          // show every bar at full height.
          for(int i=0; i<graphicHeight; i+=2){
            try {
              Thread.sleep(1);
            }catch(InterruptedException e) {
              Logger.error(tag, "draw: e = " + e.toString(), e);
            }
            Message message = new Message();
            message.what = 1;
            message.obj = Integer.valueOf(i);

            // 调用handler将msg发送出去
            handler.sendMessage(message);
          }
        } else {
          Message message = new Message();
          message.what = 1;
          message.obj = Integer.valueOf(0);

          handler.sendMessage(message);
        }

        // 监听接口未定义回调方法：暂不通知监听者
        for(ChartEventListener l : listeners) {
          Logger.debug(tag, "draw: listener = " + l);
        }
      }
    });
  }

  /**
   * 重新设置图表的颜色
   */
  public void setColors(int inColor, int outColor)
  {
    this.primaryColor = inColor;
    this.secondaryColor = outColor;
  }

  /**
   * 设置据位置与尺寸——在柱状图中，X坐标表示列索引号，Y坐标表示值大小
   */
  public void layoutBars() {
    int itemNumber = this.bars.size();
    if(itemNumber == 0) return ;

    // 绘制文本
    String maxStr = "";
    for(BarItem item:bars)
    {
      if(item.label.length() > maxStr.length())
        maxStr = item.label;
    }
    // The longest label is fitted into one group's share of the width (winWidth / item count),
    // starting from the current textSize.
    if(this.winWidth > 0) this.textSize = Utilities.fitTextSize(getContext(), this.textPaint, maxStr, this.winWidth/this.bars.size(), this.textSize, 1);

    this.labelHeight = Utilities.getTextHeight(getContext(), this.textSize, 2);
    this.graphicHeight = this.winHeight - this.labelHeight;

    // 各图间距=（winWidth - groupNumber*barWidth）/groupNumber+1
    final int barWidth = Math.min(this.winWidth/((itemNumber*2+1)), 64);
    this.groupSpacing = (this.winWidth - itemNumber*barWidth)/(itemNumber+1);

    // Collections.max would throw on an empty list, but the early return above ensures there is at
    // least one item.
    BarItem maxItem = Collections.max(this.bars, new Comparator<BarItem>() {    //获取绝对值最大的数据
      @Override
      public int compare(BarItem o1, BarItem o2) {
        if(Math.abs(o1.maxAbs) > Math.abs(o2.maxAbs)) return 1; else
          if(Math.abs(o1.maxAbs) < Math.abs(o2.maxAbs)) return -1; else
            return 0;
      }
    });

    // Bars use at most 90% of the plot height, leaving room above the tallest one.
    float scaleHeight = (int)((float)this.graphicHeight*0.9f);
    for(int i=0; i<itemNumber; i++)
    {
      BarItem item = this.bars.get(i);
      item.offsetA = barWidth/2;
      item.offsetB = barWidth/2;

      // 柱子长度比例算法：柱子长度(Max)/最大值(max) = 柱子长度(Item)/值(Item) ==> 柱子长度(Item) = 柱子长度(Max) * (值(Item)/最大值(max))
      item.heightA = (int)(((float)Math.abs(item.valueA)/Math.abs(maxItem.maxAbs))*scaleHeight);
      // The 12 px minimum applies only to positive values; negative values keep their scaled
      // absolute length.
      if((item.heightA < 12) && (item.valueA > 0)) item.heightA = 12;       //避免出现长度过短，至少保持12像素长度
      item.heightB = (int)(((float)Math.abs(item.valueB)/Math.abs(maxItem.maxAbs))*scaleHeight);
      if((item.heightB < 12) && (item.valueB > 0)) item.heightB = 12;       //避免出现长度过短，至少保持12像素长度

      // Group i starts after i+1 gaps and i bar widths; with the figures above, group 0 starts at
      // 47 and group 1 at 140.
      item.leftA = groupSpacing*(i+1) + barWidth*i;
      item.topA = this.graphicHeight - item.heightA;
      item.rightA = item.leftA + item.offsetA;
      item.bottomA = this.graphicHeight;
      item.leftB = item.leftA + item.offsetA;
      item.topB = this.graphicHeight - item.heightB;
      item.rightB = item.leftB + item.offsetB;
      item.bottomB = this.graphicHeight;
      item.labelPos.x = item.leftA + barWidth/2;
      // Half the label band plus half the text height in pixels places the baseline so the text
      // sits roughly centred in the band.
      item.labelPos.y = this.graphicHeight + this.labelHeight/2 + Utilities.spToPx(getContext(), this.textSize)/2;
    }

    // Layout leaves the chart fully grown; animateBars resets this when it animates.
    this.animStep = this.graphicHeight;
  }

  @Override
  public void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);

    Logger.debug(tag, "onDraw(): winWidth = " + this.winWidth + ", winHeight = " + this.winHeight);
    if((this.winWidth == 0) || (this.winHeight == 0)) return;

    // 绘制坐标轴
    this.strokePaint.setColor(Color.DKGRAY);
    this.strokePaint.setStrokeWidth(2);
    canvas.drawLine(0.0f, this.graphicHeight, this.winWidth, this.graphicHeight, this.strokePaint);   // X轴
    canvas.drawLine(0.0f, this.graphicHeight, 0.0f, 0.0f, this.strokePaint); // Y轴（左侧）

    this.strokePaint.setColor(Color.LTGRAY);
    this.strokePaint.setStrokeWidth(1);
    canvas.drawLine(0.0f, 0.0f, this.winWidth, 0.0f, this.strokePaint);                   // y轴（上方）
    canvas.drawLine(this.winWidth, this.graphicHeight, this.winWidth, 0.0f, this.strokePaint); // y轴（右侧）

    // 横向辅助线
    this.strokePaint.setColor(Color.LTGRAY);
    this.strokePaint.setStrokeWidth(1);
    // Integer division makes the grid spacing a whole number of pixels; four lines divide the plot
    // into five bands.
    float hGridSpacing = this.graphicHeight/5;
    for(int i=0; i<4; i++)
      canvas.drawLine(0.0f, this.graphicHeight - hGridSpacing*(i+1), this.winWidth, this.graphicHeight - hGridSpacing*(i+1), this.strokePaint);

    Logger.debug(tag, "onDraw()-2: step = " + this.animStep + ", graphicHeight = " + this.graphicHeight);
    // animStep outside this range (such as zero at the start of an animation) draws only the axes
    // and grid, with no bars, labels or indicator.
    if ((this.animStep > 0) && (this.animStep <= this.graphicHeight)) {
      for (BarItem item : bars) {
        this.fillPaint.setColor(this.primaryColor);
        item.rectA.left = item.leftA;
        item.rectA.right = item.rightA;
        item.rectA.bottom = item.bottomA;
        item.rectA.top = this.graphicHeight - (Math.min(this.animStep, item.heightA));
        // On Android Q and later each bar is drawn as the area between an outer rectangle with 16
        // px rounded top corners and an inner one inset by a quarter bar width on each side; older
        // versions fill a plain rectangle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          canvas.drawDoubleRoundRect(new RectF(item.rectA), new float[]{(float) 16, (float) 16, (float) 16, (float) 16, (float) 0, (float) 0, (float) 0, (float) 0},
                  new RectF(item.rectA.left + item.offsetA/2, item.rectA.top, item.rectA.right - item.offsetA/2, item.rectA.bottom),
                  new float[]{(float) 16, (float) 16, (float) 16, (float) 16, (float) 0, (float) 0, (float) 0, (float) 0}, this.fillPaint);
        } else {
          canvas.drawRect(item.rectA, this.fillPaint);
        }

        this.fillPaint.setColor(this.secondaryColor);
        item.rectB.left = item.leftB;
        item.rectB.right = item.rightB;
        item.rectB.bottom = item.bottomB;
        item.rectB.top = this.graphicHeight - (Math.min(this.animStep, item.heightB));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          canvas.drawDoubleRoundRect(new RectF(item.rectB), new float[]{(float) 16, (float) 16, (float) 16, (float) 16, (float) 0, (float) 0, (float) 0, (float) 0},
                  new RectF(item.rectB.left + item.offsetB/2, item.rectB.top, item.rectB.right - item.offsetB/2, item.rectB.bottom),
                  new float[]{(float) 16, (float) 16, (float) 16, (float) 16, (float) 0, (float) 0, (float) 0, (float) 0}, this.fillPaint);
        } else {
          canvas.drawRect(item.rectB, this.fillPaint);
        }

        this.textPaint.setTextSize(Utilities.spToPx(getContext(), this.textSize));
        canvas.drawText(item.label, item.labelPos.x, item.labelPos.y, textPaint);
      }

      // 标记当前点击的柱列
      if(indicatorX > 0) {
        this.strokePaint.setStrokeWidth(2);
        canvas.drawLine(indicatorX, this.graphicHeight, indicatorX, 0, this.strokePaint);
      }
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);

    Logger.debug(tag, "onSizeChanged(): w = " + w + ", h = " + h);
    // A zero dimension would make the layout divide the width into nothing, so the last known size
    // and geometry are kept.
    if((w == 0) || (h == 0)) return;

    this.winWidth = w;
    this.winHeight = h;

    if((w > 0) || (h > 0)) this.layoutBars();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Returning true for ACTION_DOWN keeps the view receiving the gesture, which it needs to get
    // ACTION_UP, where selection happens.
    switch(event.getAction())
    {
      case MotionEvent.ACTION_DOWN:
        Logger.debug(tag, "onTouchEvent:ACTION_DOWN");
        // Do nothing...
        break;

      case MotionEvent.ACTION_UP:
        Logger.debug(tag, "onTouchEvent:ACTION_UP");
        touchX = event.getX();
        touchY = event.getY();

        return selectBarAtTouch();

      case MotionEvent.ACTION_MOVE:
        Logger.debug(tag, "onTouchEvent:ACTION_MOVE");
        // Do nothing...
        break;
    }
    return true;
  }

  /**
   * 命中测试：坐标是否在一个柱子
   */
  public final boolean selectBarAtTouch()
  {
    BarItem hitItem = null;
    boolean hit = false;
    for(BarItem item:this.bars)
    {
      if(BarItem.isDisabled(item)) return false;
      // A group's hit band extends half a gap on each side. Example: leftA 47, bar width 46 and
      // spacing 47 give x in [24, 116).
      if((this.touchX >= item.leftA-groupSpacing/2) && (this.touchX < item.rightB+groupSpacing/2))
      {
        hit = true;
        hitItem = item;
        break;
      }
    }

    if((hitItem != null))
    {
      // The popup is anchored at the group's right edge, and its y offset is the negative plot
      // height.
      int x = hitItem.leftA + hitItem.offsetA*2;
      int y = this.graphicHeight*(-1);
      popup.show(this, x, y, ContextCompat.getColor(getContext(), R.color.Black), this.labelA + " " + hitItem.valueA, Color.DKGRAY, this.labelB + " " + hitItem.valueB, Color.DKGRAY);
      // The indicator sits on the boundary between bar A and bar B.
      this.indicatorX = hitItem.leftA + hitItem.offsetA;    // 设置指示线在X坐标上的位置
      animateBars(false);    // 重绘，以便使指示线显示出来
    }

    return hit;
  }

  /**
   * Takes the raw List as the chart's own; items must be BarItem. Layout runs before any animation
   * so heights and positions exist when drawing starts.
   */
  public void setBars(List bars, boolean animate)
  {
    this.bars = bars;
    this.layoutBars();
    this.animateBars(animate);
  }

  public void setOnPieEventListener(ChartEventListener listener) {
    // Duplicate registrations are ignored.
    if(!this.listeners.contains(listener)) this.listeners.add(listener);
  }
}
