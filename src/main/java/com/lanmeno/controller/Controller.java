/*
 * Runs network request commands on three background worker threads fed from one shared queue, and
 * reports results through Android Handler messages. A caller gets the singleton, registers the
 * current screen's Handler with set_activityHandler, then queues work with addCommand. A Command
 * flagged _isWaiting is also kept in _waitingCmds and makes the screen show a spinner. Each worker
 * takes a command with getCommand and passes it to executeCmd. executeCmd dispatches on _cmdKey to
 * an Operation method, retries some network errors, and sends either the result or a failure
 * Message to the command's own handler. cancelCmd only sets flags that executeCmd checks before
 * and after the request.
 */
package com.lanmeno.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lanmeno.activity.BaseActivity;
import com.lanmeno.utils.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class Controller {
	/**
	 * Built lazily by getInstance; destroyAllThread sets it back to null, so the next getInstance
	 * builds a controller with new threads.
	 */
	private static Controller controller = null;

	/**
	 * Guarded by the synchronized addCommand and getCommand. It can hold objects that are not
	 * Command instances, but executeCmd acts only on Command instances.
	 */
	private final List<Object> _commandList = new ArrayList<Object>();

	private final int _threadNum = 3;

	/**
	 * Filled and started by init in the constructor, so workers run as soon as the singleton
	 * exists.
	 */
	private final ControlThread[] _threads = new ControlThread[_threadNum];

	/**
	 * Screen Handler that gets STARTWAITIG and STOPWAITING; while it is null no spinner messages
	 * are sent.
	 */
	private Handler _activityHandler = null; // 界面线程的Handler

	public BaseActivity _baseActivity = null;

	public Activity _activity = null;

	/**
	 * Commands that caused a spinner, matched later by _id to detect cancellation. Entries leave
	 * when the response is checked or a failure is reported.
	 */
	private final ArrayList<Command> _waitingCmds = new ArrayList<Command>();

	/**
	 * While false, getCommand skips queued entries that are not Command instances.
	 */
	private boolean _isRequestImage = false;

	private Controller() {
		init();
	}

	public static Controller getInstance() {
		if (controller == null) {
			controller = new Controller();
		}
		return controller;
	}

	/**
	 * Replaces the handler and both activity references at once. _activity is used for the network
	 * checks and is passed to every Operation call.
	 */
	public void set_activityHandler(Handler _activityHandler,
			BaseActivity baseActivity) {
		this._activityHandler = _activityHandler;
		this._baseActivity = baseActivity;
		this._activity = _baseActivity;
	}

	/**
	 * Synchronized with getCommand so the list and _waitingCmds are changed under one lock.
	 */
	public synchronized void addCommand(Object cmdObj) {

		if (cmdObj instanceof Command) {
			Command tmpCmd = (Command) cmdObj;

			if (_activity != null) {
				// With no network the command is dropped: it is not queued and its handler gets no
				// message.
				if (!Util.CheckNetwork(_activity))
					return;
			}

			// Waiting is recorded only when a screen handler exists, so cancellation lookups see
			// only commands that showed a spinner.
			if (_activityHandler != null && tmpCmd._isWaiting) {
				_waitingCmds.add(tmpCmd);
				Message msg = Message.obtain();
				msg.what = Constant.STARTWAITIG;
				msg.arg1 = tmpCmd._waitingResId;
				msg.obj = tmpCmd._waitingMsg;
				_activityHandler.sendMessage(msg);
			}
		}
		// Any object reaches the queue; only Command instances get the network and spinner steps
		// above.
		_commandList.add(cmdObj);
	}

	/**
	 * Takes the next entry under the lock. With _isRequestImage false it returns the first Command
	 * and skips other objects: for a list [x, cmdA] it returns cmdA and leaves x queued. With the
	 * flag true it takes the head, here x. It returns null when the list is empty.
	 */
	private synchronized Object getCommand() {
		Object com = null;

		if (this._commandList.size() > 0) {

			if (!_isRequestImage)// 是否请求图片
			{
				for (int i = 0; i < this._commandList.size(); i++) {
					com = this._commandList.get(i);
					if (com instanceof Command)// 请求是否类型为Command
					{
						_commandList.remove(com);
						break;
					}
				}
			} else {
				com = this._commandList.get(0);
				_commandList.remove(com);
			}
		}
		return com;
	}

	private void init() {
		for (int i = 0; i < this._threadNum; i++) {
			// Each worker loops while its _isRun flag is set. It waits 100 ms after handling an
			// entry and 500 ms when idle, marking _isSleep during the idle wait.
			this._threads[i] = new ControlThread() {
				@Override
				public void run() {
					while (_isRun) {
						Object com = getCommand();
						if (com != null) {
							executeCmd(com);
							try {
								sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else {
							try {
								_isSleep = true;
								sleep(500);
								_isSleep = false;
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}
					}
				}

			};
			this._threads[i].start();
		}

	}

	/**
	 * Handles one command on the worker's thread. Retries call executeCmd again on the same
	 * thread, and executeComCmd raises _ReconnectNum before every attempt. A SocketException
	 * allows up to five attempts, then fails with "10004". A timeout allows two attempts and an
	 * IOException three; both then fail with "-1". For a SocketException or IOException, a false
	 * Util.isGPRS fails at once with "10003".
	 */
	private void executeCmd(Object cmdObj) {
		if (cmdObj instanceof Command) {
			Command tmpCmd = null;
			try {				

				tmpCmd = (Command) cmdObj;
				// Checked before each attempt, retries included, so a command cancelled during a
				// retry stops at the next attempt.
				if (isCancelCmd(tmpCmd)) {
					hitDialog();
					return;
				}

				Message msg = null;
				try {
					msg = executeComCmd(tmpCmd);
				} catch (SocketException e1) {
					if (!Util.isGPRS(_activity)) {
						hitDialog();
						comonnResponseFailure(tmpCmd, "10003");
						return;
					}

					if (tmpCmd._ReconnectNum >= 5) {
						hitDialog();
						comonnResponseFailure(tmpCmd, "10004");
						e1.printStackTrace();
						return;
					}
					executeCmd(tmpCmd);
					return;
				}  catch (SocketTimeoutException e) {
				
					if (tmpCmd._ReconnectNum >= 2) {
						hitDialog();
						comonnResponseFailure(tmpCmd, null);
						e.printStackTrace();
						return;
					}
					executeCmd(tmpCmd);
					return;
					
				} catch (FileNotFoundException e) {
					// msg stays null, which is answered below as a failure.
				} catch (IOException e) { 					
					
					if (!Util.isGPRS(_activity)) {
						hitDialog();
						comonnResponseFailure(tmpCmd, "10003");
						return;
					}

					if (tmpCmd._ReconnectNum >= 3) {
						hitDialog();
						comonnResponseFailure(tmpCmd, null);
						e.printStackTrace();
						return;
					}
					executeCmd(tmpCmd);
					return;
				} 
				
				// Besides checking cancellation, this removes the command's entries from
				// _waitingCmds. It reads msg.obj as a Command, and any other type ends in the
				// general catch below as a failure.
				if (isCancelCmd(msg)) {
					hitDialog();
					return;
				}

				// A command without a handler runs, but its result and any failure message from
				// this branch go nowhere.
				if (tmpCmd._handler != null) {
					if (msg != null)
						tmpCmd._handler.sendMessage(msg);
					else {
						comonnResponseFailure(tmpCmd, null);
					}
				}

				hitDialog();

			} catch (Exception e) {
				hitDialog();				
				comonnResponseFailure(tmpCmd, null);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Matches by _id, not by reference. A cancelled match gets a failure message, and
	 * comonnResponseFailure removes every entry with that id. An exception stops the scan and the
	 * method reports not cancelled.
	 */
	private synchronized boolean isCancelCmd(Command cmd) {
		for (int i = 0; i < _waitingCmds.size(); i++) {
			Command tmpCmd = _waitingCmds.get(i);
			try {
				if (tmpCmd._id == cmd._id && tmpCmd._isCancel) {
					this.comonnResponseFailure(cmd, null);
					_waitingCmds.remove(cmd);
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		return false;
	}

	/**
	 * Removes every entry with the command's _id, cancelled or not. For a cancelled one it marks
	 * the result FAILURE and still sends the same Message to the handler, then returns true so the
	 * caller does not send it again.
	 */
	private synchronized boolean isCancelCmd(Message msg) {
		if (msg != null) {
			Command cmd = (Command) msg.obj;
			for (Iterator<Command> iter = _waitingCmds.iterator(); iter
					.hasNext();) {

				try {
					Command tmpCmd = iter.next();
					if (tmpCmd._id == cmd._id) {
						if (tmpCmd._isCancel) {
							cmd._isSuccess = Constant.FAILURE;
							cmd._handler.sendMessage(msg);
							iter.remove();
							return true;
						}
						iter.remove();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Sent for every command that ends, even one that never showed a spinner; the screen handler
	 * has to tolerate extra STOPWAITING messages.
	 */
	private void hitDialog() {
		if (_activityHandler != null) {
			Message msg = Message.obtain();
			msg.what = Constant.STOPWAITING;
			_activityHandler.sendMessage(msg);
		}
	}

	/**
	 * Removes the command's _waitingCmds entries, then sends a Message with what set to _cmdKey
	 * and obj set to the command. _stateCode is the given error, or "-1" when it is null. Being
	 * synchronized, it runs re-entrantly when called from isCancelCmd.
	 */
	private synchronized void comonnResponseFailure(Command cmd, String error) {
		for (Iterator<Command> iter = _waitingCmds.iterator(); iter.hasNext();) {
			try {
				Command tmpCmd = iter.next();
				if (tmpCmd._id == cmd._id) {
					if (tmpCmd._isCancel) {
						// Resets the retry count on a cancelled entry with the same id.
						tmpCmd._ReconnectNum = 0;
						iter.remove();
						continue;
					}
					iter.remove();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Message msg = Message.obtain();
		if(error == null)
			cmd._stateCode = "-1";
		else
			cmd._stateCode = error;
		cmd._isSuccess = Constant.FAILURE;
		msg.obj = cmd;
		msg.what = cmd._cmdKey;
		if (cmd._handler != null)
			cmd._handler.sendMessage(msg);
	}

	/**
	 * Counts the attempt first; the retry limits in executeCmd rely on that. Any key with no
	 * branch returns null, which executeCmd reports as a failure with "-1".
	 */
	private Message executeComCmd(Command cmd) throws SocketTimeoutException,SocketException,
			ClientProtocolException, IOException  {
		Message msg = null;
		cmd._ReconnectNum++;
		/* 登陆相关命令 */
		if (cmd._cmdKey == Constant.LOGIN) {
			msg = Operation.getInstance().extcuteLogin(_activity, cmd);
		} else if (cmd._cmdKey == Constant.POLLING) {
			msg = Operation.getInstance().extcutePolling(_activity, cmd);
		} else if (cmd._cmdKey == Constant.MODIFYPASSWORD) {
			msg = Operation.getInstance().extcuteModifyPassword(_activity, cmd);
		}
		/* 修改密码命令 */
		else if (cmd._cmdKey == Constant.MODIFYPASSWORD) {
			msg = Operation.getInstance().extcuteModifyPassword(_activity, cmd);
		} else if (cmd._cmdKey == Constant.WEATHER) {
			msg = Operation.getInstance().extcuteGetWeather(_activity, cmd);
		}
		/* 获取实时信息命令 */
		else if (cmd._cmdKey == Constant.REALINFO) {
			msg = Operation.getInstance().extcuteGetRealInfo(_activity, cmd);
		}
		/* 获取车况体检命令 */
		else if (cmd._cmdKey == Constant.HEALTH) {
			msg = Operation.getInstance().extcuteGetHealth(_activity, cmd);
		}
		/* 获取车辆使用情况命令 */
		else if (cmd._cmdKey == Constant.USEINFO) {
			msg = Operation.getInstance().extcuteGetUseInfo(_activity, cmd);
		}
		/* 获取车辆状态信息命令 */
		else if (cmd._cmdKey == Constant.STATUSINFO) {
			msg = Operation.getInstance().extcuteGetStatusInfo(_activity, cmd);
		}
		/* 获取车辆维护信息命令 */
		else if (cmd._cmdKey == Constant.MAINTAININFO) {
			msg = Operation.getInstance().extcuteGetMaintainInfo(_activity, cmd);
		} else if (cmd._cmdKey == Constant.HISTRORY) {
			msg = Operation.getInstance().extcuteGetHistory(_activity, cmd);
		} /* 获取当前油耗命令 */
		else if (cmd._cmdKey == Constant.CALOIL) {
			msg = Operation.getInstance().extcuteGetCurOil(_activity, cmd);
		} /* 获取当前本月排名命令 */
		else if (cmd._cmdKey == Constant.RANK) {
			msg = Operation.getInstance().extcuteGetRank(_activity, cmd);
		} /* 获取加速行为命令 */
		else if (cmd._cmdKey == Constant.SPEEDACTION) {
			msg = Operation.getInstance().extcuteGetSpeedAction(_activity, cmd);
		} /* 获取经验与建议类型命令 */
		else if (cmd._cmdKey == Constant.EXPERI) {
			msg = Operation.getInstance().extcuteGetExperi(_activity, cmd);
		}
		/* 获取报警类型命令 */
		else if (cmd._cmdKey == Constant.WARN) {
			msg = Operation.getInstance().extcuteGetWarn(_activity, cmd);
		}
		/* 预约 */
		else if (cmd._cmdKey == Constant.RESERVE) {
			msg = Operation.getInstance().extcuteReserve(_activity, cmd);
		}
		/* 查询 */
		else if (cmd._cmdKey == Constant.QUERY) {
			msg = Operation.getInstance().extcuteGetQuery(_activity, cmd);
		}
		/* 删除 */
		else if (cmd._cmdKey == Constant.DELETE) {
			msg = Operation.getInstance().extcuteDelete(_activity, cmd);
		}
		/* 提建议 */
		else if (cmd._cmdKey == Constant.OPTION) {
			msg = Operation.getInstance().extcuteGetOpinion(_activity, cmd);
		} else if (cmd._cmdKey == Constant.S4) {
			msg = Operation.getInstance().extcuteGet4s(_activity, cmd);
		}
		// 防盗设置命令
		else if (cmd._cmdKey == Constant.SAFE) {
			msg = Operation.getInstance().extcuteGetSafe(_activity, cmd);
		}
		// 获取防盗设置验证码
		else if (cmd._cmdKey == Constant.GETSAFEVALCODE) {
			msg = Operation.getInstance().extcuteGetSafeValCode(_activity, cmd);
		}
		// 获取追踪信息的验证码
		else if (cmd._cmdKey == Constant.GETTRACKVALCODE) {
			msg = Operation.getInstance()
					.extcuteGetTrackValCode(_activity, cmd);
		}
		// 查询追踪内容
		else if (cmd._cmdKey == Constant.TRACKINFO) {
			msg = Operation.getInstance().extcuteGettrackInfo(_activity, cmd);
		}
		// 查询定位内容
		else if (cmd._cmdKey == Constant.LOCINFO) {
			msg = Operation.getInstance().extcuteGetlocInfo(_activity, cmd);
		}
		// 查询违章查询情况
		else if (cmd._cmdKey == Constant.WZINFO) {
			msg = Operation.getInstance().extcuteGetWzInfo(_activity, cmd);
		}
		// 上传助手的辅助数据
		else if (cmd._cmdKey == Constant.UPASSSITLOC) {
			msg = Operation.getInstance().extcuteGetupAsssitLoc(_activity, cmd);
		} else if (cmd._cmdKey == Constant.UPASSSITLINK) {
			msg = Operation.getInstance().extcuteGetupAsssitLink(_activity, cmd);
		}
		// 违章其他命令
		else if (cmd._cmdKey == Constant.WZ_OTHER) {
			msg = Operation.getInstance().extcuteGetWZ(_activity, cmd);
		} else if (cmd._cmdKey == Constant.WZ_UPLOAD) {
			msg = Operation.getInstance().extcuteUploadWZ(_activity, cmd);
		}
		// 查询某天追踪历史数据
		else if (cmd._cmdKey == Constant.GET_TRACKDATE) {
			msg = Operation.getInstance()
					.extcuteGettrackDateInfo(_activity, cmd);
		}
		// 获取主页的广告位置
		else if (cmd._cmdKey == Constant.ADVERTISING) {
			msg = Operation.getInstance().extcuteGetAdURL(_activity, cmd);
		}
		// 用户注册命令
		else if (cmd._cmdKey == Constant.REGISTER) {
			msg = Operation.getInstance().extcuteGetRegister(_activity, cmd);
		}
		// 用户升级为VIP会员
		else if (cmd._cmdKey == Constant.TOVIP) {
			msg = Operation.getInstance().extcuteGetToVip(_activity, cmd);
		}
		// 用户找回密码指令
		else if (cmd._cmdKey == Constant.FIND_PASSWORD) {
			msg = Operation.getInstance().extcuteGetPassword(_activity, cmd);
		}
		// 获取用户信息
		else if (cmd._cmdKey == Constant.MEMBERINFO) {
			msg = Operation.getInstance().extcuteGetMemberInfo(_activity, cmd);
		}
		// 修改用户信息
		else if (cmd._cmdKey == Constant.MOFIFY_MEMBERINFO) {
			msg = Operation.getInstance()
					.extcuteModifyMemberInfo(_activity, cmd);
		}
		// 获取4S店等信息
		else if (cmd._cmdKey == Constant.SHOP_LIST) {
			msg = Operation.getInstance().extcuteGetEntInfo(_activity, cmd);
		}
		// 添加历史经线记录
		else if (cmd._cmdKey == Constant.ADD_HISTORY) {
			msg = Operation.getInstance().extcuteAddHistory(_activity, cmd);
		}
		// 分享指令
		else if (cmd._cmdKey == Constant.SHARE) {
			msg = Operation.getInstance().extcuteShate(_activity, cmd);
		}
		// 用车服务获取
		else if (cmd._cmdKey == Constant.USECAR) {
			msg = Operation.getInstance().extcuteGetUseCar(_activity, cmd);
		}
		// 添加用车服务预约申请
		else if (cmd._cmdKey == Constant.ADD_USECAR_RECORD) {
			msg = Operation.getInstance().extcuteAddUseCar(_activity, cmd);
		}
		// 获取验证码通过手机号码
		else if (cmd._cmdKey == Constant.GET_VALCODE_BY_PHONE) {
			msg = Operation.getInstance().extcuteGetValCodeByPhone(_activity,
					cmd);
		}
		// 获取增值服务信息
		else if (cmd._cmdKey == Constant.SERVICEINFO) {
			msg = Operation.getInstance().extcuteGetServiceInfo(_activity, cmd);
		}
		// 版本检查
		else if (cmd._cmdKey == Constant.VERSION_CHECK) {
			msg = Operation.getInstance().extcuteGetVersionInfo(_activity, cmd);
		}
		return msg;
	}

	/**
	 * Only clears the flags; each thread ends after its current command or sleep, up to 500 ms
	 * when idle. Clearing the singleton makes the next getInstance start three new workers.
	 */
	public void destroyAllThread() {
		for (int i = 0; i < this._threadNum; i++) {
			this._threads[i]._isRun = false;
		}
		controller = null;
	}

	/**
	 * Sets flags only; the failure message is sent when a worker next checks the command, before
	 * or after its request.
	 */
	public synchronized void cancelCmd() {
		int waitingCmdNum = _waitingCmds.size();
		if (waitingCmdNum > 0) {
			for (Iterator<Command> iter = _waitingCmds.iterator(); iter
					.hasNext();) {
				try {
					iter.next()._isCancel = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Synchronized so getCommand, which holds the same lock, sees the new value on its next call.
	 */
	public synchronized void set_isRequestImage(boolean image) {
		_isRequestImage = image;
	}

}
