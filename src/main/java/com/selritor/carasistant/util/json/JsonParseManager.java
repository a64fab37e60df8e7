/*
 * Converts the JSON text of server replies into Android Handler messages: each public Parse method
 * reads the string with a fresh Gson instance into its own response class and sends a message
 * whose what code tells the caller the outcome, with the parsed payload as obj where there is one.
 * Most methods share the same codes: 3 for a null string, 4 for a parse exception or a missing
 * payload, and, in the list and page parsers, 31 when the failure code equals TOKEN_DISABLE and 57
 * for any other failure. About half the methods post with sendMessageDelayed using a 500 ms delay,
 * and the rest send at once. The only state is the eagerly built shared instance, the delay
 * constant and the StaticValues.callneed flag written by ParseCallNeedResponse.
 */
package com.selritor.carasistant.util.json;

import android.os.Handler;

import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.http.ConnectionConstant;
import com.selritor.carasistant.logic.response.ApiResponse;
import com.selritor.carasistant.logic.response.frontcity.CityData;
import com.selritor.carasistant.logic.response.frontcity.MyCityResponse;
import com.selritor.carasistant.logic.response.replace.MsgBox;
import com.selritor.carasistant.logic.response.replace.MyMsgBoxResponse;
import com.selritor.carasistant.logic.response.replace.MyReplaceResponse;
import com.selritor.carasistant.logic.response.replace.ReplacePage;
import com.selritor.carasistant.logic.response.replace.chex.CxData;
import com.selritor.carasistant.logic.response.replace.chex.CxPage;
import com.selritor.carasistant.logic.response.reserver.BrandData;
import com.selritor.carasistant.logic.response.reserver.CityBrandResponse;
import com.selritor.carasistant.logic.response.reserver.InfoPage;
import com.selritor.carasistant.logic.response.reserver.InfoResponse;
import com.selritor.carasistant.logic.response.reserver.MyInfoResponse;
import com.selritor.carasistant.logic.response.reserver.MyReserveResponse;
import com.selritor.carasistant.logic.response.reserver.ReserveData;
import com.selritor.carasistant.logic.response.reserver.ReservePage;
import com.selritor.carasistant.logic.response.reserver.agent.AgentResponse;
import com.selritor.carasistant.logic.response.reserver.brand.BrandAllData;
import com.selritor.carasistant.logic.response.reserver.brand.BrandResponse;
import com.selritor.carasistant.logic.response.reserver.brand.HotBrandResponse;
import com.selritor.carasistant.logic.response.reserver.infdtail.InfDetailPage;
import com.selritor.carasistant.logic.response.reserver.infdtail.MyInfDetailResponse;
import com.selritor.carasistant.logic.response.reserver.news.MyNewsResponse;
import com.selritor.carasistant.logic.response.reserver.shop.MyShopResponse;
import com.selritor.carasistant.logic.response.reserver.shop.ShopDealer;
import com.selritor.carasistant.logic.response.responselogin.LoginResponse;
import com.selritor.carasistant.logic.response.responselogin.MemberAuth;
import com.google.gson.Gson;

import java.util.List;

public class JsonParseManager {

	/**
	 * Created when the class loads and returned by getInstance; it is public and not final, so it
	 * can also be read or reassigned directly.
	 */
	public static JsonParseManager jpmInstance = new JsonParseManager();
	/**
	 * Delay in milliseconds for every sendMessageDelayed call here, so a delayed result reaches
	 * the handler's queue no sooner than 500 ms after the parse ends.
	 */
	private final int delaytime = 500;

	public static JsonParseManager getInstance() {
		return jpmInstance;
	}

	/**
	 * Login result codes: 5 with the MemberAuth as obj, 4 when success carries no MemberAuth, 6
	 * for any failed status. Runs on the caller's thread; only the delivery of the message goes
	 * through the handler.
	 */
	public void ParseLoginResponse(String str, Handler handler) {
		if (str == null) {
			// 网络异常
			handler.sendMessage(handler.obtainMessage(3));
		} else {
			// Any exception inside this block turns into message 4. That includes a
			// NullPointerException when Gson gives back null, for example for empty input.
			try {
				LoginResponse response = new Gson().fromJson(str, LoginResponse.class);

				// The success flag is checked before the auth object is read, so a failed login
				// never reaches getMemberAuth.
				if (response.isSuccess()) {
					MemberAuth ma = response.getMemberAuth();
					if (ma != null) {
						handler.sendMessage(handler.obtainMessage(5, ma));
					} else {
						handler.sendMessage(handler.obtainMessage(4));
					}
				} else {
					handler.sendMessage(handler.obtainMessage(6));
				}
			} catch (Exception e) {
				// 服务器错误,请刷新
				handler.sendMessage(handler.obtainMessage(4));
			}
		}
	}

	/**
	 * Phone check codes: 9 on success. On failure the server code picks the message: PHONE_USED
	 * gives 8, PHONE_UNUSED gives 11, and anything else gives 10.
	 */
	public void ParsePhoneResponse(String str, Handler handler) {
		if (str == null) {
			// 网络异常
			handler.sendMessage(handler.obtainMessage(3));
		} else {
			try {
				ApiResponse response = new Gson().fromJson(str, ApiResponse.class);

				if (response.isSuccess()) {
					handler.sendMessage(handler.obtainMessage(9));
				} else {
					// getCode is called with no null check, so a failure reply without a code
					// throws here and ends in the catch as 4, not 10.
					if (response.getCode().equals(ConnectionConstant.PHONE_USED)) {
						handler.sendMessage(handler.obtainMessage(8));
					} else if (response.getCode().equals(ConnectionConstant.PHONE_UNUSED)) {
						handler.sendMessage(handler.obtainMessage(11));
					} else {
						handler.sendMessage(handler.obtainMessage(10));
					}
				}
			} catch (Exception e) {
				// 服务器错误,请刷新
				handler.sendMessage(handler.obtainMessage(4));
			}
		}
	}

	/**
	 * Reports only the status of a password reset: success sends 18, any failed status 19.
	 */
	public void ParseResetPasswordResponse(String str, Handler handler) {
		ParseStatusResponse(str, handler, 18, 19);
	}

	/**
	 * Reports only the status of a password change: success sends 14, any failed status 15.
	 */
	public void ParseUpdatePasswordResponse(String str, Handler handler) {
		ParseStatusResponse(str, handler, 14, 15);
	}

	/**
	 * Shared body for replies where only the success flag matters: a null string gives 3, a parse
	 * error gives 4, and otherwise the caller's success or failure code is sent with no obj.
	 */
	private void ParseStatusResponse(String str, Handler handler, int success, int failure) {
		if (str == null) {
			// 网络异常
			handler.sendMessage(handler.obtainMessage(3));
		} else {
			try {
				ApiResponse response = new Gson().fromJson(str, ApiResponse.class);
				// With (18, 19), a reply that parses and reports success sends 18 and any other
				// status sends 19. The server's error code is never examined.
				handler.sendMessage(handler.obtainMessage(response.isSuccess() ? success : failure));
			} catch (Exception e) {
				// 服务器错误,请刷新
				handler.sendMessage(handler.obtainMessage(4));
			}
		}
	}

	/**
	 * Same flow as ParseLoginResponse but with codes 16 (MemberAuth as obj) and 17 (failed
	 * status), so the handler can tell registration apart from login.
	 */
	public void ParsePhoneRegeResponse(String str, Handler handler) {
		if (str == null) {
			// 网络异常
			handler.sendMessage(handler.obtainMessage(3));
		} else {
			try {
				LoginResponse response = new Gson().fromJson(str, LoginResponse.class);

				if (response.isSuccess()) {
					MemberAuth ma = response.getMemberAuth();
					if (ma != null) {
						handler.sendMessage(handler.obtainMessage(16, ma));
					} else {
						handler.sendMessage(handler.obtainMessage(4));
					}
				} else {
					handler.sendMessage(handler.obtainMessage(17));
				}
			} catch (Exception e) {
				// 服务器错误,请刷新
				handler.sendMessage(handler.obtainMessage(4));
			}
		}
	}

	/**
	 * Reuses LoginResponse because the reply carries an updated MemberAuth, which is sent as obj
	 * of 92. A failed status sends 17, the same code as a failed registration, so the handler must
	 * know which request it made to read that code.
	 */
	public void ParseUpdateAvatarRegeResponse(String str, Handler handler) {
		if (str == null) {
			// 网络异常
			handler.sendMessage(handler.obtainMessage(3));
		} else {
			try {
				LoginResponse response = new Gson().fromJson(str, LoginResponse.class);

				if (response.isSuccess()) {
					MemberAuth ma = response.getMemberAuth();
					if (ma != null) {
						handler.sendMessage(handler.obtainMessage(92, ma));
					} else {
						handler.sendMessage(handler.obtainMessage(4));
					}
				} else {
					handler.sendMessage(handler.obtainMessage(17));
				}
			} catch (Exception e) {
				// 服务器错误,请刷新
				handler.sendMessage(handler.obtainMessage(4));
			}
		}
	}

	/**
	 * Delayed list parser: 96 with the List<CxPage> as obj, 4 when the list is null. On failure it
	 * sends 31 for TOKEN_DISABLE and 57 otherwise.
	 */
	public void ParseCXResponse(String str, Handler handler) {
		if (str == null) {
			// 网络异常
			handler.sendMessageDelayed(handler.obtainMessage(3), delaytime);
		} else {
			try {
				CxData response = new Gson().fromJson(str, CxData.class);

				if (response.isSuccess()) {
					List<CxPage> list = response.getList();

					if (list != null) {
						handler.sendMessageDelayed(
								handler.obtainMessage(96, list), delaytime);
					} else {
						handler.sendMessageDelayed(handler.obtainMessage(4),
								delaytime);
					}
				} else {
					// Checked only on the failure path, so an expired token is reported as 31
					// rather than as a generic 57.
					if (response.getCode().equals(ConnectionConstant.TOKEN_DISABLE)) {
						handler.sendMessageDelayed(handler.obtainMessage(31),
								delaytime);
					} else {
						handler.sendMessageDelayed(handler.obtainMessage(57),
								delaytime);
					}
				}
			} catch (Exception e) {
				// 服务器错误,请刷新
				handler.sendMessageDelayed(handler.obtainMessage(4), delaytime);
			}
		}
	}

	/**
	 * Sends the list as obj of 66 even when it is null, so the receiver must handle a null obj. A
	 * failed status sends 67.
	 */
	public void ParseBrandHotResponse(String str, Handler handler) {
		if (str == null) {
			// 网络异常
			handler.sendMessage(handler.obtainMessage(3));
		} else {
			try {
				HotBrandResponse response = new Gson().fromJson(str, HotBrandResponse.class);

				if (response.isSuccess()) {
					List<BrandAllData> list = response.getList();
					handler.sendMessage(handler.obtainMessage(66, list));
				} else {
					handler.sendMessage(handler.obtainMessage(67));
				}
			} catch (Exception e) {
				// 服务器错误,请刷新
				handler.sendMessage(handler.obtainMessage(4));
			}
		}
	}

	/**
	 * Unlike the other parsers, this one sends nothing for a null list or a failed status, and the
	 * catch swallows errors, so the only message it can send is 102 (apart from 3 for a null
	 * string).
	 */
	public void ParseBrandVersionResponse(String str, Handler handler) {
		if (str == null) {
			// 网络异常
			handler.sendMessage(handler.obtainMessage(3));
		} else {
			try {
				BrandResponse response = new Gson().fromJson(str, BrandResponse.class);

				if (response.isSuccess()) {
					// getBrands is dereferenced with no check; a successful reply without the
					// brands object throws here and the empty catch swallows it.
					List<BrandAllData> list = response.getBrands()
							.getList();

					if (list != null) {
						handler.sendMessage(handler.obtainMessage(102, list));
					}
				}
			} catch (Exception e) {
				// 解析失败时不通知界面
			}
		}
	}

	/**
	 * Uses the what code 5, the same code ParseLoginResponse uses for a MemberAuth, but here obj
	 * is a List<CityData>. A handler that receives both must tell them apart by context.
	 */
	public void ParseFrontCityResponse(String str, Handler handler) {
		if (str == null) {
			// 网络异常
			handler.sendMessageDelayed(handler.obtainMessage(3), delaytime);
		} else {
			try {
				MyCityResponse response = new Gson().fromJson(str, MyCityResponse.class);

				if (response.isSuccess()) {
					List<CityData> list = response.getList();

					if (list != null) {
						handler.sendMessageDelayed(
								handler.obtainMessage(5, list), delaytime);
					} else {
						handler.sendMessageDelayed(handler.obtainMessage(4),
								delaytime);
					}
				} else {
					if (response.getCode().equals(ConnectionConstant.TOKEN_DISABLE)) {
						handler.sendMessageDelayed(handler.obtainMessage(31),
								delaytime);
					} else {
						handler.sendMessageDelayed(handler.obtainMessage(57),
								delaytime);
					}
				}
			} catch (Exception e) {
				// 服务器错误,请刷新
				handler.sendMessageDelayed(handler.obtainMessage(4), delaytime);
			}
		}
	}

	/**
	 * Sends the ReservePage as obj of 93 after the 500 ms delay, or 4 when the page is null.
	 */
	public void ParseInformationResponse(String str, Handler handler) {
		if (str == null) {
			// 网络异常
			handler.sendMessageDelayed(handler.obtainMessage(3), delaytime);
		} else {
			try {
				MyReserveResponse response = new Gson().fromJson(str, MyReserveResponse.class);

				if (response.isSuccess()) {
					ReservePage page = response.getPage();

					if (page != null) {
						handler.sendMessageDelayed(
								handler.obtainMessage(93, page), delaytime);
					} else {
						handler.sendMessageDelayed(handler.obtainMessage(4),
								delaytime);
					}
				} else {
					if (response.getCode().equals(ConnectionConstant.TOKEN_DISABLE)) {
						handler.sendMessageDelayed(handler.obtainMessage(31),
								delaytime);
					} else {
						handler.sendMessageDelayed(handler.obtainMessage(57),
								delaytime);
					}
				}
			} catch (Exception e) {
				// 服务器错误,请刷新
				handler.sendMessageDelayed(handler.obtainMessage(4), delaytime);
			}
		}
	}

	/**
	 * Sends 99 with the List<BrandData>, which may be null, and 67 on failure. It shares 67 with
	 * ParseBrandHotResponse and has no TOKEN_DISABLE branch.
	 */
	public void ParseBrandCityResponse(String str, Handler handler) {
		if (str == null) {
			// 网络异常
			handler.sendMessage(handler.obtainMessage(3));
		} else {
			try {
				CityBrandResponse response = new Gson().fromJson(str, CityBrandResponse.class);

				if (response.isSuccess()) {
					List<BrandData> list = response.getList();
					handler.sendMessage(handler.obtainMessage(99, list));
				} else {
					handler.sendMessage(handler.obtainMessage(67));
				}
			} catch (Exception e) {
				// 服务器错误,请刷新
				handler.sendMessage(handler.obtainMessage(4));
			}
		}
	}

	/**
	 * Sends 93 like ParseInformationResponse, but obj is an InfDetailPage instead of a
	 * ReservePage, so a shared handler must cast according to the request it made.
	 */
	public void ParseInfDetailResponse(String str, Handler handler) {
		if (str == null) {
			// 网络异常
			handler.sendMessageDelayed(handler.obtainMessage(3), delaytime);
		} else {
			try {
				MyInfDetailResponse response = new Gson().fromJson(str, MyInfDetailResponse.class);

				if (response.isSuccess()) {
					InfDetailPage page = response.getPage();

					if (page != null) {
						handler.sendMessageDelayed(
								handler.obtainMessage(93, page), delaytime);
					} else {
						handler.sendMessageDelayed(handler.obtainMessage(4),
								delaytime);
					}
				} else {
					if (response.getCode().equals(ConnectionConstant.TOKEN_DISABLE)) {
						handler.sendMessageDelayed(handler.obtainMessage(31),
								delaytime);
					} else {
						handler.sendMessageDelayed(handler.obtainMessage(57),
								delaytime);
					}
				}
			} catch (Exception e) {
				// 服务器错误,请刷新
				handler.sendMessageDelayed(handler.obtainMessage(4), delaytime);
			}
		}
	}

	/**
	 * Add request. A success sends 100 carrying the parsed ReplacePage.
	 */
	public void ParseMyADDFrontNewsResponse(String str, Handler handler) {
		if (str == null) {
			// 网络异常
			handler.sendMessageDelayed(handler.obtainMessage(3), delaytime);
		} else {
			try {
				MyReplaceResponse response = new Gson().fromJson(str, MyReplaceResponse.class);

				if (response.isSuccess()) {
					ReplacePage page = response.getPage();
					// The page is sent as obj of 100 even when null, whereas ParseInformationResponse
					// sends 4 for a null page.
					handler.sendMessageDelayed(
							handler.obtainMessage(100, page), delaytime);
				} else {
					if (response.getCode().equals(ConnectionConstant.TOKEN_DISABLE)) {
						handler.sendMessageDelayed(handler.obtainMessage(31),
								delaytime);
					} else {
						handler.sendMessageDelayed(handler.obtainMessage(57),
								delaytime);
					}
				}
			} catch (Exception e) {
				// 服务器错误,请刷新
				handler.sendMessageDelayed(handler.obtainMessage(4), delaytime);
			}
		}
	}

	/**
	 * Delete request: only the status and code of the MyReplaceResponse are read. Success sends
	 * 101 with no obj.
	 */
	public void ParseMyDELFrontNewsResponse(String str, Handler handler) {
		if (str == null) {
			// 网络异常
			handler.sendMessageDelayed(handler.obtainMessage(3), delaytime);
		} else {
			try {
				MyReplaceResponse response = new Gson().fromJson(str, MyReplaceResponse.class);

				if (response.isSuccess()) {
					handler.sendMessageDelayed(handler.obtainMessage(101),
							delaytime);
				} else {
					if (response.getCode().equals(ConnectionConstant.TOKEN_DISABLE)) {
						handler.sendMessageDelayed(handler.obtainMessage(31),
								delaytime);
					} else {
						handler.sendMessageDelayed(handler.obtainMessage(57),
								delaytime);
					}
				}
			} catch (Exception e) {
				// 服务器错误,请刷新
				handler.sendMessageDelayed(handler.obtainMessage(4), delaytime);
			}
		}
	}

	/**
	 * Sends the ReservePage as obj of 103 with no null check, so a success without a page delivers
	 * 103 with a null obj.
	 */
	public void ParseTargetResponse(String str, Handler handler) {
		if (str == null) {
			// 网络异常
			handler.sendMessageDelayed(handler.obtainMessage(3), delaytime);
		} else {
			try {
				MyReserveResponse response = new Gson().fromJson(str, MyReserveResponse.class);

				if (response.isSuccess()) {
					ReservePage page = response.getPage();
					handler.sendMessageDelayed(
							handler.obtainMessage(103, page), delaytime);
				} else {
					if (response.getCode().equals(ConnectionConstant.TOKEN_DISABLE)) {
						handler.sendMessageDelayed(handler.obtainMessage(31),
								delaytime);
					} else {
						handler.sendMessageDelayed(handler.obtainMessage(57),
								delaytime);
					}
				}
			} catch (Exception e) {
				// 服务器错误,请刷新
				handler.sendMessageDelayed(handler.obtainMessage(4), delaytime);
			}
		}
	}

	/**
	 * Parses the reply with MyReplaceResponse only for its status. Success sends 104 with no obj.
	 */
	public void ParseMyDelTargetResponse(String str, Handler handler) {
		if (str == null) {
			// 网络异常
			handler.sendMessageDelayed(handler.obtainMessage(3), delaytime);
		} else {
			try {
				MyReplaceResponse response = new Gson().fromJson(str, MyReplaceResponse.class);

				if (response.isSuccess()) {
					handler.sendMessageDelayed(handler.obtainMessage(104),
							delaytime);
				} else {
					if (response.getCode().equals(ConnectionConstant.TOKEN_DISABLE)) {
						handler.sendMessageDelayed(handler.obtainMessage(31),
								delaytime);
					} else {
						handler.sendMessageDelayed(handler.obtainMessage(57),
								delaytime);
					}
				}
			} catch (Exception e) {
				// 服务器错误,请刷新
				handler.sendMessageDelayed(handler.obtainMessage(4), delaytime);
			}
		}
	}

	/**
	 * Reads the list through AgentResponse and sends it as obj of 105 even if null.
	 */
	public void ParseInfoGoldResponse(String str, Handler handler) {
		if (str == null) {
			// 网络异常
			handler.sendMessageDelayed(handler.obtainMessage(3), delaytime);
		} else {
			try {
				AgentResponse response = new Gson().fromJson(str, AgentResponse.class);

				if (response.isSuccess()) {
					List<ReserveData> list = response.getList();
					handler.sendMessageDelayed(
							handler.obtainMessage(105, list), delaytime);
				} else {
					if (response.getCode().equals(ConnectionConstant.TOKEN_DISABLE)) {
						handler.sendMessageDelayed(handler.obtainMessage(31),
								delaytime);
					} else {
						handler.sendMessageDelayed(handler.obtainMessage(57),
								delaytime);
					}
				}
			} catch (Exception e) {
				// 服务器错误,请刷新
				handler.sendMessageDelayed(handler.obtainMessage(4), delaytime);
			}
		}
	}

	/**
	 * Sends 107 with the ReservePage, or 4 when the page is null.
	 */
	public void ParseSearchResponse(String str, Handler handler) {
		if (str == null) {
			// 网络异常
			handler.sendMessageDelayed(handler.obtainMessage(3), delaytime);
		} else {
			try {
				MyReserveResponse response = new Gson().fromJson(str, MyReserveResponse.class);

				if (response.isSuccess()) {
					ReservePage page = response.getPage();
					if (page != null) {
						handler.sendMessageDelayed(
								handler.obtainMessage(107, page), delaytime);
					} else {
						handler.sendMessageDelayed(handler.obtainMessage(4),
								delaytime);
					}
				} else {
					if (response.getCode().equals(ConnectionConstant.TOKEN_DISABLE)) {
						handler.sendMessageDelayed(handler.obtainMessage(31),
								delaytime);
					} else {
						handler.sendMessageDelayed(handler.obtainMessage(57),
								delaytime);
					}
				}
			} catch (Exception e) {
				// 服务器错误,请刷新
				handler.sendMessageDelayed(handler.obtainMessage(4), delaytime);
			}
		}
	}

	/**
	 * Also uses code 107, but obj is the whole InfoResponse rather than the page, even though the
	 * page is what gets null-checked. The receiver must know which of the two requests produced
	 * the 107.
	 */
	public void ParseInfoResponse(String str, Handler handler) {
		if (str == null) {
			// 网络异常
			handler.sendMessageDelayed(handler.obtainMessage(3), delaytime);
		} else {
			try {
				MyInfoResponse response = new Gson().fromJson(str, MyInfoResponse.class);

				if (response.isSuccess()) {
					InfoResponse info = response.getInfo();
					// A successful reply without an info object throws a NullPointerException
					// here, and the catch reports it as 4.
					InfoPage page = info.getPage();
					if (page != null) {
						handler.sendMessageDelayed(
								handler.obtainMessage(107, info), delaytime);
					} else {
						handler.sendMessageDelayed(handler.obtainMessage(4),
								delaytime);
					}
				} else {
					if (response.getCode().equals(ConnectionConstant.TOKEN_DISABLE)) {
						handler.sendMessageDelayed(handler.obtainMessage(31),
								delaytime);
					} else {
						handler.sendMessageDelayed(handler.obtainMessage(57),
								delaytime);
					}
				}
			} catch (Exception e) {
				// 服务器错误,请刷新
				handler.sendMessageDelayed(handler.obtainMessage(4), delaytime);
			}
		}
	}

	/**
	 * Sends the single ReserveData from getNews as obj of 108, or 4 when it is absent.
	 */
	public void ParseMyNewsDetailResponse(String str, Handler handler) {
		if (str == null) {
			// 网络异常
			handler.sendMessageDelayed(handler.obtainMessage(3), delaytime);
		} else {
			try {
				MyNewsResponse response = new Gson().fromJson(str, MyNewsResponse.class);

				if (response.isSuccess()) {
					ReserveData news = response.getNews();

					if (news != null) {
						handler.sendMessageDelayed(
								handler.obtainMessage(108, news), delaytime);
					} else {
						handler.sendMessageDelayed(handler.obtainMessage(4),
								delaytime);
					}
				} else {
					if (response.getCode().equals(ConnectionConstant.TOKEN_DISABLE)) {
						handler.sendMessageDelayed(handler.obtainMessage(31),
								delaytime);
					} else {
						handler.sendMessageDelayed(handler.obtainMessage(57),
								delaytime);
					}
				}
			} catch (Exception e) {
				// 服务器错误,请刷新
				handler.sendMessageDelayed(handler.obtainMessage(4), delaytime);
			}
		}
	}

	/**
	 * Sends the ShopDealer as obj of 109, or 4 when the reply has no dealer info.
	 */
	public void ParseInfoDealerResponse(String str, Handler handler) {
		if (str == null) {
			// 网络异常
			handler.sendMessageDelayed(handler.obtainMessage(3), delaytime);
		} else {
			try {
				MyShopResponse response = new Gson().fromJson(str, MyShopResponse.class);

				if (response.isSuccess()) {
					ShopDealer dealer = response.getDealerInfo();

					if (dealer != null) {
						handler.sendMessageDelayed(
								handler.obtainMessage(109, dealer), delaytime);
					} else {
						handler.sendMessageDelayed(handler.obtainMessage(4),
								delaytime);
					}
				} else {
					if (response.getCode().equals(ConnectionConstant.TOKEN_DISABLE)) {
						handler.sendMessageDelayed(handler.obtainMessage(31),
								delaytime);
					} else {
						handler.sendMessageDelayed(handler.obtainMessage(57),
								delaytime);
					}
				}
			} catch (Exception e) {
				// 服务器错误,请刷新
				handler.sendMessageDelayed(handler.obtainMessage(4), delaytime);
			}
		}
	}

	/**
	 * Sends the MsgBox as obj of 110, or 4 when it is missing.
	 */
	public void ParseMsgBoxMainResponse(String str, Handler handler) {
		if (str == null) {
			// 网络异常
			handler.sendMessageDelayed(handler.obtainMessage(3), delaytime);
		} else {
			try {
				MyMsgBoxResponse response = new Gson().fromJson(str, MyMsgBoxResponse.class);

				if (response.isSuccess()) {
					MsgBox msgBox = response.getMessageBox();

					if (msgBox != null) {
						handler.sendMessageDelayed(
								handler.obtainMessage(110, msgBox), delaytime);
					} else {
						handler.sendMessageDelayed(handler.obtainMessage(4),
								delaytime);
					}
				} else {
					if (response.getCode().equals(ConnectionConstant.TOKEN_DISABLE)) {
						handler.sendMessageDelayed(handler.obtainMessage(31),
								delaytime);
					} else {
						handler.sendMessageDelayed(handler.obtainMessage(57),
								delaytime);
					}
				}
			} catch (Exception e) {
				// 服务器错误,请刷新
				handler.sendMessageDelayed(handler.obtainMessage(4), delaytime);
			}
		}
	}

	/**
	 * Records the result in the static flag StaticValues.callneed instead of messaging the
	 * handler. The handler only hears about a null string (3) or a parse exception (4), so callers
	 * have to read the flag after this returns.
	 */
	public void ParseCallNeedResponse(String str, Handler handler) {
		if (str == null) {
			// 网络异常
			handler.sendMessage(handler.obtainMessage(3));
		} else {
			try {
				CityBrandResponse response = new Gson().fromJson(str, CityBrandResponse.class);

				if (response.isSuccess()) {
					// Any successful reply sets the flag to true; the list inside the
					// CityBrandResponse is never read.
					StaticValues.callneed = true;
				} else {
					// A failed status, token expiry included, clears the flag, so an earlier true
					// is overwritten. A parse exception leaves the flag at its previous value.
					StaticValues.callneed = false;
				}
			} catch (Exception e) {
				// 服务器错误,请刷新
				handler.sendMessage(handler.obtainMessage(4));
			}
		}
	}

}
