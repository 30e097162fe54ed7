package com.DalvoMex.repeating.menu;

public enum MenuType {
	SECTION_HEADER,
	VERSION,			// 버전
	HELP_SUPPORT,		// 도움말/지원
	GO_PRO_VERSION,		// 유료버전
	USER_PROFILE,		// 사용자 정보
	ENABLE_PUSH_MESSAGE, // 알림
	CLEAR_DTW_DATA,		// DTW 데이터 초기화
	LOGOUT,				// 로그아웃
	MOBILE_SETTING,		// 모바일 설정
	WEAR_SETTING,		// Wear 설정
	ABOUT_DOFIT,		// 앱정보
	RATE_US,			// 앱평가
	SHARE_FRIEND,		// 친구와 공유
	
	/**
	 * Constants from here on carry the DETAIL_ prefix; any switch over this enum must list them
	 * too.
	 */
	DETAIL_WEAR_COUNT_VIB, // Wear 횟수마다 진동
	DETAIL_WEAR_NEW_TRACKING_VIB, // Wear 새로운 추적 시작할 때 진동
	DETAIL_WEAR_EXERCISE_SWITCH_VIB, // Wear 운동 전환 시 진동
	DETAIL_WEAR_EXERCISE_SOUND, // Wear 운동 알림음
	DETAIL_WEAR_COUNT_SOUND, // Wear 카운트 알림음
	DETAIL_WEAR_HEARTRATE_SENSOR, // Wear 심박 센서
	DETAIL_COUNT_SOUND, // 카운트 알림음
	DETAIL_EXERCISE_SOUND, // 운동 알림음
	DETAIL_VIDEO, // 동영상
	DETAIL_OPEN_SOURCE, // 오픈소스
	DETAIL_HOMEPAGE, // 홈페이지
	DETAIL_PLAY_STORE, // 구글 플레이 스토어
	DETAIL_INSTAGRAM, // Instagram
	DETAIL_GOOGLE_PLUS, // Google+
	DETAIL_YOUTUBE, // 유튜브
	/**
	 * The lone semicolon closes the constant list so members can follow.
	 */
	;
}
