/*
 * Manages game sound on top of JavaSndMng. InitSnd sets up the two sound files, loads all sound
 * effects and arms a one-time teardown for onDestroy. Focus changes reach the base class only when
 * the state actually changes. Each UpData call passes the milliseconds elapsed since the previous
 * call to UpDate.
 */
package jp.elritec.DGunsF;

import android.app.Activity;
import android.util.Log;

//*****************************************************************************

class shdSndMng extends JavaSndMng
{ private boolean focus_f = false;
  /**
   * Set by InitSnd, so onDestroy calls term only after setup, and only once per InitSnd.
   */
  private boolean m_init_f = false;
  //***************************************************************************
  //===========================================================================
  public void InitSnd(Activity atv)
  { String bgmfile = "bgm.bin";
    String sefile =  "se.bin";

    SetUp(atv,bgmfile, sefile);
    m_SeMng.LoadSeAll();
    // -1 means there has been no tick yet, so the first UpData only records the time.
    m_Time = -1;
    m_init_f = true;
  }
  //***************************************************************************
  //===========================================================================
  public void onDestroy()
  { if( m_init_f == true )
    { m_init_f = false;
      // The flag is cleared first, so a repeated onDestroy does nothing.
      term();
    }
  }
  //***************************************************************************
  // ・アクティブになった場合通知「１」
  // ・アクティブじゃなくなる場合 「０」。
  //===========================================================================
  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  { if(hasFocus)
    { if(focus_f == false)
      { cprintf("snd onWindowFocusChanged(1)");
        // The last forwarded state is kept, so true, true, false forwards only true and then
        // false.
        focus_f = true;
        super.onWindowFocusChanged(true);
      }
    }
    else
    { if(focus_f == true)
      { cprintf("snd onWindowFocusChanged(0)");
        focus_f = false;
        super.onWindowFocusChanged(false);
      }
    }
  }
  //***************************************************************************
  // 前回呼び出しからの経過時間で更新（初回は時刻の記録のみ）
  //===========================================================================
  public void UpData()
  { long now = System.currentTimeMillis();
    // For example, a previous time of 1000 and a current time of 1016 give UpDate(16).
    long time = now - m_Time;
    // A value of -1, or the field's default of 0 before InitSnd, skips the update. This avoids
    // passing the whole epoch time as elapsed time.
    if(m_Time > 0)
    { UpDate(time);
    }
    m_Time = now;
  }
  //***************************************************************************
  // デバッグログ出力
  //===========================================================================
  public void cprintf(String str){ Log.d("debout",str); }
  //***************************************************************************
  // データ
  //===========================================================================
  private long m_Time;
  //***************************************************************************
  shdSndMng(){ this.focus_f = false; }
  //***************************************************************************
}
//*****************************************************************************
