CONFIG_SERVICE_URL="http://msg.game-platform.example/message"
