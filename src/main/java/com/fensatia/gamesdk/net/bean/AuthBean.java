package com.fensatia.gamesdk.net.bean;

/**
 * Reply to a play-time report: id_code "1" means the user is verified, game_time is the time
 * left in seconds.
 */
public class AuthBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String id_code;
        private int game_time;

        public String getId_code() {
            return id_code;
        }

        public void setId_code(String id_code) {
            this.id_code = id_code;
        }

        public int getGame_time() {
            return game_time;
        }

        public void setGame_time(int game_time) {
            this.game_time = game_time;
        }
    }
}
